/*
 * Registers a hand-built JSON converter for DataSourceInDto with a DslJson instance, and reads and
 * writes that type directly as bytes. configure installs one ObjectFormatConverter as binder,
 * reader and writer, so all three roles share its string converters and its ApplicationDto
 * converters, which are looked up lazily. Writing emits either every property, nulls included, or
 * only the properties that differ from their empty state. The choice between the two comes from
 * the DslJson omitDefaults flag captured at construction. Reading first follows a nested fast path
 * that expects properties in the same order the writer uses. At the first name that breaks that
 * order, it hands over to bindSlow, which matches the remaining names by hash in any order until
 * the closing brace.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.ConfigurationException;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Each configure call builds a new converter tied to the DslJson passed in. Settings read from
 * that instance at construction, such as omitDefaults, therefore apply only to registrations made
 * on it.
 */
public class _DataSourceInDto_DslJsonConverter implements Configuration {

    /**
     * Every property-name constant below is encoded with this charset once, when the class loads.
     * The names are plain ASCII, so the same bytes serve writeAscii when writing and wasLastName
     * when reading.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    public void configure(final DslJson __dsljson) {
        // A single converter object backs all three registrations, so the ApplicationDto reader
        // and writer it resolves on demand are cached in one place and shared by reading, binding
        // and writing.
        ObjectFormatConverter objectConverter = new ObjectFormatConverter(__dsljson);
        // As a binder, the converter can fill an existing DataSourceInDto through bind, instead of
        // always allocating a new one through read.
        __dsljson.registerBinder(DataSourceInDto.class, objectConverter);
        __dsljson.registerReader(DataSourceInDto.class, objectConverter);
        // Writer registration sends serialization of DataSourceInDto through write below, which
        // chooses between full and minimal output.
        __dsljson.registerWriter(DataSourceInDto.class, objectConverter);
    }

    /**
     * The format-converter contract splits writing into full and minimal content, and BindObject
     * adds filling a caller-supplied instance. read, bind and readContent all funnel into
     * bindContent, so every reading entry point parses properties the same way.
     */
    public static final class ObjectFormatConverter implements FormatConverter<DataSourceInDto>, JsonReader.BindObject<DataSourceInDto> {

        /**
         * Fixed once, from omitDefaults, when the converter is built. When true, every write goes
         * through writeContentFull; when false, every write goes through writeContentMinimal.
         * Changing omitDefaults on the DslJson afterwards does not affect an existing converter.
         */
        private final boolean alwaysSerialize;
        /**
         * Kept so that the ApplicationDto converters can be resolved on first use. The string
         * converters need no lookup and are bound eagerly in the constructor.
         */
        private final DslJson __dsljson;

        /**
         * Element converters for connectionInitSqls. readCollection applies the reader to each
         * array item, and the collection serialize call applies the writer to each element.
         */
        private final JsonReader.ReadObject<String> reader_connectionInitSqls;
        private final JsonWriter.WriteObject<String> writer_connectionInitSqls;

        /**
         * Key converters for urlParamMap, so map keys are read and written as JSON strings.
         */
        private final JsonReader.ReadObject<String> key_reader_urlParamMap;
        private final JsonWriter.WriteObject<String> key_writer_urlParamMap;

        /**
         * Value converters for urlParamMap, paired with the key converters in readMap and in the
         * two-converter serialize call.
         */
        private final JsonReader.ReadObject<String> value_reader_urlParamMap;
        private final JsonWriter.WriteObject<String> value_writer_urlParamMap;

        /**
         * Element converters for dataSourceIdList, used exactly like those for connectionInitSqls.
         */
        private final JsonReader.ReadObject<String> reader_dataSourceIdList;
        private final JsonWriter.WriteObject<String> writer_dataSourceIdList;

        /**
         * Starts out null and is filled by reader_appList() on first use. Code must call that
         * method rather than read this field, because the field may still be null.
         */
        private JsonReader.ReadObject<ApplicationDto> reader_appList;

        /**
         * Looks up the ApplicationDto reader the first time an appList value is read, so building
         * this converter does not require ApplicationDto to be registered yet. A successful lookup
         * is cached in the field. A failed lookup throws and leaves the field null, so the next
         * call tries again.
         */
        private JsonReader.ReadObject<ApplicationDto> reader_appList() {
            if (reader_appList == null) {
                // The lookup is for ApplicationDto itself, not for a list of it, because
                // readCollection supplies the array handling and needs only the element reader.
                final Type manifest = ApplicationDto.class;
                reader_appList = __dsljson.tryFindReader(manifest);
                if (reader_appList == null) {
                    // Throwing here makes the first appList read report which type had no reader.
                    // Without this check, a null converter would be passed on to readCollection.
                    throw new ConfigurationException("Unable to find reader for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return reader_appList;
        }

        /**
         * Filled lazily like reader_appList, so it must be read only through writer_appList().
         */
        private JsonWriter.WriteObject<ApplicationDto> writer_appList;

        /**
         * Counterpart of reader_appList() for writing: it finds the ApplicationDto writer once,
         * caches it, and throws ConfigurationException when none is registered. Both write methods
         * call it only for a non-null appList, so an instance whose appList is null can be written
         * even where no ApplicationDto writer exists.
         */
        private JsonWriter.WriteObject<ApplicationDto> writer_appList() {
            if (writer_appList == null) {
                final Type manifest = ApplicationDto.class;
                writer_appList = __dsljson.tryFindWriter(manifest);
                if (writer_appList == null) {
                    throw new ConfigurationException("Unable to find writer for " + manifest + ". Enable runtime conversion by initializing DslJson with new DslJson<>(Settings.basicSetup())");
                }
            }
            return writer_appList;
        }

        /**
         * Element converters for disconnectionSqlCodes. Like the other two string collections, its
         * items are read and written as JSON strings.
         */
        private final JsonReader.ReadObject<String> reader_disconnectionSqlCodes;
        private final JsonWriter.WriteObject<String> writer_disconnectionSqlCodes;

        /**
         * Every string-based element, key and value converter is bound here from StringConverter
         * constants, which need no lookup. Only the ApplicationDto pair is left for first use.
         */
        public ObjectFormatConverter(final DslJson __dsljson) {
            // Inverts omitDefaults: a DslJson that does not omit defaults gets output with all
            // properties present, nulls included.
            alwaysSerialize = !__dsljson.omitDefaults;
            this.__dsljson = __dsljson;
            this.reader_connectionInitSqls = StringConverter.READER;
            this.writer_connectionInitSqls = StringConverter.WRITER;
            this.key_reader_urlParamMap = StringConverter.READER;
            this.key_writer_urlParamMap = StringConverter.WRITER;
            this.value_reader_urlParamMap = StringConverter.READER;
            this.value_writer_urlParamMap = StringConverter.WRITER;
            this.reader_dataSourceIdList = StringConverter.READER;
            this.writer_dataSourceIdList = StringConverter.WRITER;
            this.reader_disconnectionSqlCodes = StringConverter.READER;
            this.writer_disconnectionSqlCodes = StringConverter.WRITER;
        }

        /**
         * Returns null for a JSON null without allocating anything. Otherwise it binds into a
         * fresh DataSourceInDto, so bind's check for '{' turns any other leading token, such as a
         * string or an array, into a parse error.
         */
        @Override
        public DataSourceInDto read(final JsonReader reader) throws IOException {
            if (reader.wasNull()) return null;
            return bind(reader, new DataSourceInDto());
        }

        /**
         * Property names come in pairs of constants. The quoted_ form is the full key prefix used
         * by writeContentFull. This first one alone has no leading comma, because it directly
         * follows the opening brace; every later one begins with a comma. Putting another property
         * first means moving that comma as well, otherwise the output would start {,"x":.
         */
        private static final byte[] quoted_fastFailValidation = ("\"fastFailValidation\":").getBytes(utf8);
        /**
         * The name_ form is the bare name. writeContentMinimal wraps it in its own quote bytes,
         * and wasLastName compares the name just read against it while binding.
         */
        private static final byte[] name_fastFailValidation = ("fastFailValidation").getBytes(utf8);
        /**
         * From here on, each quoted_ constant starts with a comma, because writeContentFull always
         * writes fastFailValidation before any of them.
         */
        private static final byte[] quoted_disconnectionSqlCodes = (",\"disconnectionSqlCodes\":").getBytes(utf8);
        private static final byte[] name_disconnectionSqlCodes = ("disconnectionSqlCodes").getBytes(utf8);
        private static final byte[] quoted_cacheState = (",\"cacheState\":").getBytes(utf8);
        private static final byte[] name_cacheState = ("cacheState").getBytes(utf8);
        private static final byte[] quoted_user = (",\"user\":").getBytes(utf8);
        private static final byte[] name_user = ("user").getBytes(utf8);
        private static final byte[] quoted_nodeId = (",\"nodeId\":").getBytes(utf8);
        private static final byte[] name_nodeId = ("nodeId").getBytes(utf8);
        private static final byte[] quoted_force = (",\"force\":").getBytes(utf8);
        private static final byte[] name_force = ("force").getBytes(utf8);
        private static final byte[] quoted_validationQueryTimeoutSeconds = (",\"validationQueryTimeoutSeconds\":").getBytes(utf8);
        private static final byte[] name_validationQueryTimeoutSeconds = ("validationQueryTimeoutSeconds").getBytes(utf8);
        private static final byte[] quoted_clearStatementPoolOnReturn = (",\"clearStatementPoolOnReturn\":").getBytes(utf8);
        private static final byte[] name_clearStatementPoolOnReturn = ("clearStatementPoolOnReturn").getBytes(utf8);
        private static final byte[] quoted_driverClassName = (",\"driverClassName\":").getBytes(utf8);
        private static final byte[] name_driverClassName = ("driverClassName").getBytes(utf8);
        private static final byte[] quoted_jdbcUrl = (",\"jdbcUrl\":").getBytes(utf8);
        private static final byte[] name_jdbcUrl = ("jdbcUrl").getBytes(utf8);
        /**
         * appList's key is an ordinary constant like the others; only its element converter, for
         * ApplicationDto, is found at run time.
         */
        private static final byte[] quoted_appList = (",\"appList\":").getBytes(utf8);
        private static final byte[] name_appList = ("appList").getBytes(utf8);
        private static final byte[] quoted_testOnReturn = (",\"testOnReturn\":").getBytes(utf8);
        private static final byte[] name_testOnReturn = ("testOnReturn").getBytes(utf8);
        private static final byte[] quoted_maxTotal = (",\"maxTotal\":").getBytes(utf8);
        private static final byte[] name_maxTotal = ("maxTotal").getBytes(utf8);
        private static final byte[] quoted_minEvictableIdleTimeMillis = (",\"minEvictableIdleTimeMillis\":").getBytes(utf8);
        private static final byte[] name_minEvictableIdleTimeMillis = ("minEvictableIdleTimeMillis").getBytes(utf8);
        private static final byte[] quoted_timeBetweenEvictionRunsMillis = (",\"timeBetweenEvictionRunsMillis\":").getBytes(utf8);
        private static final byte[] name_timeBetweenEvictionRunsMillis = ("timeBetweenEvictionRunsMillis").getBytes(utf8);
        private static final byte[] quoted_lifo = (",\"lifo\":").getBytes(utf8);
        private static final byte[] name_lifo = ("lifo").getBytes(utf8);
        private static final byte[] quoted_testOnBorrow = (",\"testOnBorrow\":").getBytes(utf8);
        private static final byte[] name_testOnBorrow = ("testOnBorrow").getBytes(utf8);
        private static final byte[] quoted_dataSourceIdList = (",\"dataSourceIdList\":").getBytes(utf8);
        private static final byte[] name_dataSourceIdList = ("dataSourceIdList").getBytes(utf8);
        private static final byte[] quoted_numTestsPerEvictionRun = (",\"numTestsPerEvictionRun\":").getBytes(utf8);
        private static final byte[] name_numTestsPerEvictionRun = ("numTestsPerEvictionRun").getBytes(utf8);
        private static final byte[] quoted_dataSourceName = (",\"dataSourceName\":").getBytes(utf8);
        private static final byte[] name_dataSourceName = ("dataSourceName").getBytes(utf8);
        private static final byte[] quoted_defaultTransactionIsolation = (",\"defaultTransactionIsolation\":").getBytes(utf8);
        private static final byte[] name_defaultTransactionIsolation = ("defaultTransactionIsolation").getBytes(utf8);
        private static final byte[] quoted_appName = (",\"appName\":").getBytes(utf8);
        private static final byte[] name_appName = ("appName").getBytes(utf8);
        private static final byte[] quoted_defaultReadOnly = (",\"defaultReadOnly\":").getBytes(utf8);
        private static final byte[] name_defaultReadOnly = ("defaultReadOnly").getBytes(utf8);
        private static final byte[] quoted_minIdle = (",\"minIdle\":").getBytes(utf8);
        private static final byte[] name_minIdle = ("minIdle").getBytes(utf8);
        private static final byte[] quoted_maxWaitMillis = (",\"maxWaitMillis\":").getBytes(utf8);
        private static final byte[] name_maxWaitMillis = ("maxWaitMillis").getBytes(utf8);
        private static final byte[] quoted_softMinEvictableIdleTimeMillis = (",\"softMinEvictableIdleTimeMillis\":").getBytes(utf8);
        private static final byte[] name_softMinEvictableIdleTimeMillis = ("softMinEvictableIdleTimeMillis").getBytes(utf8);
        private static final byte[] quoted_urlParamMap = (",\"urlParamMap\":").getBytes(utf8);
        private static final byte[] name_urlParamMap = ("urlParamMap").getBytes(utf8);
        private static final byte[] quoted_defaultAutoCommit = (",\"defaultAutoCommit\":").getBytes(utf8);
        private static final byte[] name_defaultAutoCommit = ("defaultAutoCommit").getBytes(utf8);
        private static final byte[] quoted_autoCommitOnReturn = (",\"autoCommitOnReturn\":").getBytes(utf8);
        private static final byte[] name_autoCommitOnReturn = ("autoCommitOnReturn").getBytes(utf8);
        private static final byte[] quoted_traceMonitoring = (",\"traceMonitoring\":").getBytes(utf8);
        private static final byte[] name_traceMonitoring = ("traceMonitoring").getBytes(utf8);
        private static final byte[] quoted_maxOpenPreparedStatements = (",\"maxOpenPreparedStatements\":").getBytes(utf8);
        private static final byte[] name_maxOpenPreparedStatements = ("maxOpenPreparedStatements").getBytes(utf8);
        private static final byte[] quoted_testWhileIdle = (",\"testWhileIdle\":").getBytes(utf8);
        private static final byte[] name_testWhileIdle = ("testWhileIdle").getBytes(utf8);
        private static final byte[] quoted_maxIdle = (",\"maxIdle\":").getBytes(utf8);
        private static final byte[] name_maxIdle = ("maxIdle").getBytes(utf8);
        private static final byte[] quoted_password = (",\"password\":").getBytes(utf8);
        private static final byte[] name_password = ("password").getBytes(utf8);
        private static final byte[] quoted_dataSourceId = (",\"dataSourceId\":").getBytes(utf8);
        private static final byte[] name_dataSourceId = ("dataSourceId").getBytes(utf8);
        private static final byte[] quoted_createdAt = (",\"createdAt\":").getBytes(utf8);
        private static final byte[] name_createdAt = ("createdAt").getBytes(utf8);
        private static final byte[] quoted_defaultQueryTimeoutSeconds = (",\"defaultQueryTimeoutSeconds\":").getBytes(utf8);
        private static final byte[] name_defaultQueryTimeoutSeconds = ("defaultQueryTimeoutSeconds").getBytes(utf8);
        private static final byte[] quoted_type = (",\"type\":").getBytes(utf8);
        private static final byte[] name_type = ("type").getBytes(utf8);
        private static final byte[] quoted_poolPreparedStatements = (",\"poolPreparedStatements\":").getBytes(utf8);
        private static final byte[] name_poolPreparedStatements = ("poolPreparedStatements").getBytes(utf8);
        private static final byte[] quoted_connectionInitSqls = (",\"connectionInitSqls\":").getBytes(utf8);
        private static final byte[] name_connectionInitSqls = ("connectionInitSqls").getBytes(utf8);
        private static final byte[] quoted_secondaryDbUrl = (",\"secondaryDbUrl\":").getBytes(utf8);
        private static final byte[] name_secondaryDbUrl = ("secondaryDbUrl").getBytes(utf8);
        private static final byte[] quoted_rollbackOnReturn = (",\"rollbackOnReturn\":").getBytes(utf8);
        private static final byte[] name_rollbackOnReturn = ("rollbackOnReturn").getBytes(utf8);
        private static final byte[] quoted_validationQuery = (",\"validationQuery\":").getBytes(utf8);
        private static final byte[] name_validationQuery = ("validationQuery").getBytes(utf8);
        /**
         * testOnCreate closes the list. Its quoted_ form keeps the leading comma because it
         * follows validationQuery in writeContentFull.
         */
        private static final byte[] quoted_testOnCreate = (",\"testOnCreate\":").getBytes(utf8);
        private static final byte[] name_testOnCreate = ("testOnCreate").getBytes(utf8);

        /**
         * Wraps the property content in braces and picks the mode. Full mode always writes every
         * key. Minimal mode writes a comma after each property, so when anything was written,
         * write replaces that final comma with '}'. For example, the bytes {"user":"a", become
         * {"user":"a"}. When nothing was written there is no comma to replace, so '}' is appended
         * and the result is {}.
         */
        @Override
        public final void write(final JsonWriter writer, final DataSourceInDto instance) {
            // A null instance becomes the JSON literal null, not an empty object, and no brace is
            // written.
            if (instance == null) {
                writer.writeNull();
                return;
            }
            writer.writeByte(JsonWriter.OBJECT_START);
            // Full content needs no trailing fix-up, because each key carries its comma in front,
            // so the closing brace is simply appended.
            if (alwaysSerialize) {
                writeContentFull(writer, instance);
                writer.writeByte(JsonWriter.OBJECT_END);
            } else if (writeContentMinimal(writer, instance)) {
                // Overwriting in place depends on the last byte in the buffer being the comma that
                // writeContentMinimal wrote after its final property. Nothing may be written
                // between that call and this line.
                writer.getByteBuffer()[writer.size() - 1] = JsonWriter.OBJECT_END;
            } else {
                // This branch is reached when every nullable property was null, nodeId was 0 and
                // force was false. The output is then exactly {}.
                writer.writeByte(JsonWriter.OBJECT_END);
            }
        }

        /**
         * Writes all properties in one fixed order, each as its quoted_ key followed by the value
         * or null. It writes no braces, because write adds them. The order matches the slots of
         * bindContent's fast path, so output produced here is read back without ever entering
         * bindSlow. The first key has no comma and each later key supplies its own, so the method
         * must start with fastFailValidation.
         */
        @Override
        public void writeContentFull(final JsonWriter writer, final DataSourceInDto instance) {
            // fastFailValidation is a nullable boolean. A null value produces
            // "fastFailValidation":null, not false.
            writer.writeAscii(quoted_fastFailValidation);
            if (instance.getFastFailValidation() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getFastFailValidation(), writer);
            }
            // disconnectionSqlCodes goes out as a JSON array of strings through the element
            // writer. A null collection is written as null rather than as [].
            writer.writeAscii(quoted_disconnectionSqlCodes);
            if (instance.getDisconnectionSqlCodes() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getDisconnectionSqlCodes(), writer_disconnectionSqlCodes);
            }
            // cacheState follows the same nullable boolean rule. For example, false gives
            // ,"cacheState":false, and null gives ,"cacheState":null.
            writer.writeAscii(quoted_cacheState);
            if (instance.getCacheState() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getCacheState(), writer);
            }
            // StringConverter writes user as a quoted, escaped JSON string. A null user is written
            // as null, not as an empty string.
            writer.writeAscii(quoted_user);
            if (instance.getUser() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getUser(), writer);
            }
            // nodeId is written without a null check, straight as a number. For example, 7 gives
            // ,"nodeId":7, and 0 is written as well, unlike in minimal mode.
            writer.writeAscii(quoted_nodeId);
            NumberConverter.serialize(instance.getNodeId(), writer);
            // force also has no null check and is always written as true or false in full mode.
            writer.writeAscii(quoted_force);
            BoolConverter.serialize(instance.getForce(), writer);
            // validationQueryTimeoutSeconds is unboxed with intValue before writing, so it goes
            // out as a plain integer. For example, 5 gives ,"validationQueryTimeoutSeconds":5.
            writer.writeAscii(quoted_validationQueryTimeoutSeconds);
            if (instance.getValidationQueryTimeoutSeconds() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getValidationQueryTimeoutSeconds().intValue(), writer);
            }
            // clearStatementPoolOnReturn is a nullable boolean, handled the same way as
            // cacheState.
            writer.writeAscii(quoted_clearStatementPoolOnReturn);
            if (instance.getClearStatementPoolOnReturn() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getClearStatementPoolOnReturn(), writer);
            }
            // driverClassName is written as an escaped string, or null when unset.
            writer.writeAscii(quoted_driverClassName);
            if (instance.getDriverClassName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getDriverClassName(), writer);
            }
            // StringConverter escapes quotes, backslashes and control characters, so a jdbcUrl
            // containing them still produces valid JSON.
            writer.writeAscii(quoted_jdbcUrl);
            if (instance.getJdbcUrl() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getJdbcUrl(), writer);
            }
            // appList is the only property whose writer is found at run time. writer_appList()
            // runs only when the list is non-null, so a null list is written as null even when no
            // ApplicationDto writer exists.
            writer.writeAscii(quoted_appList);
            if (instance.getAppList() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getAppList(), writer_appList());
            }
            // testOnReturn is written as true, false or null.
            writer.writeAscii(quoted_testOnReturn);
            if (instance.getTestOnReturn() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getTestOnReturn(), writer);
            }
            // maxTotal is unboxed with intValue. For example, 8 gives ,"maxTotal":8.
            writer.writeAscii(quoted_maxTotal);
            if (instance.getMaxTotal() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMaxTotal().intValue(), writer);
            }
            // minEvictableIdleTimeMillis is unboxed with longValue, so values beyond the int
            // range, such as 3000000000, are written unchanged.
            writer.writeAscii(quoted_minEvictableIdleTimeMillis);
            if (instance.getMinEvictableIdleTimeMillis() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMinEvictableIdleTimeMillis().longValue(), writer);
            }
            // timeBetweenEvictionRunsMillis uses the same long handling, and a negative value such
            // as -1 is written as -1.
            writer.writeAscii(quoted_timeBetweenEvictionRunsMillis);
            if (instance.getTimeBetweenEvictionRunsMillis() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getTimeBetweenEvictionRunsMillis().longValue(), writer);
            }
            // lifo is a nullable boolean written as true, false or null.
            writer.writeAscii(quoted_lifo);
            if (instance.getLifo() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getLifo(), writer);
            }
            // testOnBorrow is a nullable boolean, the same as testOnReturn.
            writer.writeAscii(quoted_testOnBorrow);
            if (instance.getTestOnBorrow() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getTestOnBorrow(), writer);
            }
            // dataSourceIdList is written as an array of strings. An empty list gives [], and only
            // a null list gives null.
            writer.writeAscii(quoted_dataSourceIdList);
            if (instance.getDataSourceIdList() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getDataSourceIdList(), writer_dataSourceIdList);
            }
            // numTestsPerEvictionRun is an int-sized number written through intValue.
            writer.writeAscii(quoted_numTestsPerEvictionRun);
            if (instance.getNumTestsPerEvictionRun() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getNumTestsPerEvictionRun().intValue(), writer);
            }
            // dataSourceName is written as a string or null.
            writer.writeAscii(quoted_dataSourceName);
            if (instance.getDataSourceName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getDataSourceName(), writer);
            }
            // defaultTransactionIsolation is written as the plain integer it holds. No mapping to
            // names happens here.
            writer.writeAscii(quoted_defaultTransactionIsolation);
            if (instance.getDefaultTransactionIsolation() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getDefaultTransactionIsolation().intValue(), writer);
            }
            // appName is written as a string or null.
            writer.writeAscii(quoted_appName);
            if (instance.getAppName() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getAppName(), writer);
            }
            // defaultReadOnly is a nullable boolean written as true, false or null.
            writer.writeAscii(quoted_defaultReadOnly);
            if (instance.getDefaultReadOnly() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getDefaultReadOnly(), writer);
            }
            // minIdle is unboxed with intValue, so 0 is written as 0, not omitted.
            writer.writeAscii(quoted_minIdle);
            if (instance.getMinIdle() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMinIdle().intValue(), writer);
            }
            // maxWaitMillis is written as a long through longValue.
            writer.writeAscii(quoted_maxWaitMillis);
            if (instance.getMaxWaitMillis() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMaxWaitMillis().longValue(), writer);
            }
            // softMinEvictableIdleTimeMillis is written as a long, the same as
            // minEvictableIdleTimeMillis.
            writer.writeAscii(quoted_softMinEvictableIdleTimeMillis);
            if (instance.getSoftMinEvictableIdleTimeMillis() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getSoftMinEvictableIdleTimeMillis().longValue(), writer);
            }
            // urlParamMap is written as a JSON object with string keys and values. For example, a
            // map holding key a with value b gives ,"urlParamMap":{"a":"b"}. A null map gives null
            // rather than {}.
            writer.writeAscii(quoted_urlParamMap);
            if (instance.getUrlParamMap() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
            }
            // defaultAutoCommit is a nullable boolean.
            writer.writeAscii(quoted_defaultAutoCommit);
            if (instance.getDefaultAutoCommit() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getDefaultAutoCommit(), writer);
            }
            // autoCommitOnReturn is a nullable boolean.
            writer.writeAscii(quoted_autoCommitOnReturn);
            if (instance.getAutoCommitOnReturn() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getAutoCommitOnReturn(), writer);
            }
            // traceMonitoring is a nullable boolean.
            writer.writeAscii(quoted_traceMonitoring);
            if (instance.getTraceMonitoring() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getTraceMonitoring(), writer);
            }
            // maxOpenPreparedStatements is written through intValue.
            writer.writeAscii(quoted_maxOpenPreparedStatements);
            if (instance.getMaxOpenPreparedStatements() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMaxOpenPreparedStatements().intValue(), writer);
            }
            // testWhileIdle is a nullable boolean.
            writer.writeAscii(quoted_testWhileIdle);
            if (instance.getTestWhileIdle() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getTestWhileIdle(), writer);
            }
            // maxIdle is written through intValue.
            writer.writeAscii(quoted_maxIdle);
            if (instance.getMaxIdle() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getMaxIdle().intValue(), writer);
            }
            // Whenever password is non-null, its full value is written like any other string
            // property.
            writer.writeAscii(quoted_password);
            if (instance.getPassword() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getPassword(), writer);
            }
            // dataSourceId is written as a string, not as a number.
            writer.writeAscii(quoted_dataSourceId);
            if (instance.getDataSourceId() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getDataSourceId(), writer);
            }
            // createdAt is held as a string and written as given. No date formatting happens here.
            writer.writeAscii(quoted_createdAt);
            if (instance.getCreatedAt() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getCreatedAt(), writer);
            }
            // defaultQueryTimeoutSeconds is unboxed with intValue, the same as
            // validationQueryTimeoutSeconds.
            writer.writeAscii(quoted_defaultQueryTimeoutSeconds);
            if (instance.getDefaultQueryTimeoutSeconds() == null) {
                writer.writeNull();
            } else {
                NumberConverter.serialize(instance.getDefaultQueryTimeoutSeconds().intValue(), writer);
            }
            // type is written as a string or null.
            writer.writeAscii(quoted_type);
            if (instance.getType() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getType(), writer);
            }
            // poolPreparedStatements is a nullable boolean.
            writer.writeAscii(quoted_poolPreparedStatements);
            if (instance.getPoolPreparedStatements() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getPoolPreparedStatements(), writer);
            }
            // connectionInitSqls is written as an array of strings through its element writer.
            writer.writeAscii(quoted_connectionInitSqls);
            if (instance.getConnectionInitSqls() == null) {
                writer.writeNull();
            } else {
                writer.serialize(instance.getConnectionInitSqls(), writer_connectionInitSqls);
            }
            // secondaryDbUrl is written as an escaped string or null.
            writer.writeAscii(quoted_secondaryDbUrl);
            if (instance.getSecondaryDbUrl() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getSecondaryDbUrl(), writer);
            }
            // rollbackOnReturn is a nullable boolean.
            writer.writeAscii(quoted_rollbackOnReturn);
            if (instance.getRollbackOnReturn() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getRollbackOnReturn(), writer);
            }
            // validationQuery is written as a string. Its contents pass through unchanged apart
            // from JSON escaping.
            writer.writeAscii(quoted_validationQuery);
            if (instance.getValidationQuery() == null) {
                writer.writeNull();
            } else {
                StringConverter.serialize(instance.getValidationQuery(), writer);
            }
            // testOnCreate is the last key, so nothing follows its value, and write closes the
            // object immediately after it.
            writer.writeAscii(quoted_testOnCreate);
            if (instance.getTestOnCreate() == null) {
                writer.writeNull();
            } else {
                BoolConverter.serialize(instance.getTestOnCreate(), writer);
            }
        }

        /**
         * Writes only properties that differ from their empty state: non-null objects, strings and
         * collections, a nodeId other than 0, and force when true. Each property is written as a
         * quote, the name, a quote, a colon, the value and then a comma. hasWritten records
         * whether at least one property was written, which tells write whether the final byte is a
         * comma it can turn into '}'. Empty strings and empty collections are non-null, so they
         * are still written.
         */
        @Override
        public boolean writeContentMinimal(final JsonWriter writer, final DataSourceInDto instance) {
            boolean hasWritten = false;
            // Keys are built from the bare name plus separate quote bytes rather than the
            // comma-prefixed quoted_ constants, because here a comma follows each value instead of
            // preceding each key.
            if (instance.getFastFailValidation() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_fastFailValidation);
                writer.writeByte((byte)'"');
                // JsonWriter.SEMI is the byte placed between key and value, the colon of a JSON
                // pair.
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getFastFailValidation(), writer);
                // The comma is written after every value unconditionally, and write removes the
                // last one. A lone fastFailValidation of true therefore ends up as
                // {"fastFailValidation":true}.
                writer.writeByte(JsonWriter.COMMA);
                // hasWritten is set only after the trailing comma is in place, so whenever the
                // method returns true, the buffer ends with a comma.
                hasWritten = true;

            }
            // Only a null disconnectionSqlCodes is skipped; an empty list still comes out as
            // "disconnectionSqlCodes":[].
            if (instance.getDisconnectionSqlCodes() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_disconnectionSqlCodes);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getDisconnectionSqlCodes(), writer_disconnectionSqlCodes);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // cacheState is tested for null, not for true, so false is kept. This keeps false and
            // unset distinguishable in minimal output.
            if (instance.getCacheState() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_cacheState);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getCacheState(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // An empty user string is non-null and is written as "user":"".
            if (instance.getUser() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_user);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getUser(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // nodeId treats 0 as its default instead of null, so a nodeId of 0 is absent from
            // minimal output and is not set when that output is read back.
            if (instance.getNodeId() != 0) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_nodeId);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getNodeId(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // force is written only when true. Unlike the nullable boolean properties, a false
            // force is treated as the default and left out, so minimal output never contains
            // "force":false.
            if (instance.getForce()) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_force);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getForce(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // The test is for null, not zero, so a validationQueryTimeoutSeconds of 0 is still
            // written.
            if (instance.getValidationQueryTimeoutSeconds() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_validationQueryTimeoutSeconds);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getValidationQueryTimeoutSeconds().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // clearStatementPoolOnReturn is written whenever it is non-null, including false.
            if (instance.getClearStatementPoolOnReturn() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_clearStatementPoolOnReturn);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getClearStatementPoolOnReturn(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // driverClassName is skipped only when null.
            if (instance.getDriverClassName() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_driverClassName);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getDriverClassName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // jdbcUrl is skipped only when null; an empty URL string is written.
            if (instance.getJdbcUrl() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_jdbcUrl);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getJdbcUrl(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // Here too, the ApplicationDto writer is looked up only for a non-null appList.
            // Without that writer registered, the first such write fails with
            // ConfigurationException. An empty list needs the writer call too, because the lookup
            // happens before serialize.
            if (instance.getAppList() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_appList);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getAppList(), writer_appList());
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // testOnReturn is written whenever it is non-null, including false.
            if (instance.getTestOnReturn() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_testOnReturn);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getTestOnReturn(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // A maxTotal of 0 or a negative value is non-null and is still written.
            if (instance.getMaxTotal() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_maxTotal);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMaxTotal().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // minEvictableIdleTimeMillis is written as a long when non-null.
            if (instance.getMinEvictableIdleTimeMillis() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_minEvictableIdleTimeMillis);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMinEvictableIdleTimeMillis().longValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // timeBetweenEvictionRunsMillis is written when non-null, whatever its value.
            if (instance.getTimeBetweenEvictionRunsMillis() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_timeBetweenEvictionRunsMillis);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getTimeBetweenEvictionRunsMillis().longValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // lifo is kept when false, the same as the other nullable booleans.
            if (instance.getLifo() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_lifo);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getLifo(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // testOnBorrow is written whenever it is non-null.
            if (instance.getTestOnBorrow() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_testOnBorrow);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getTestOnBorrow(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // Only a null dataSourceIdList is dropped; an empty list gives "dataSourceIdList":[].
            if (instance.getDataSourceIdList() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_dataSourceIdList);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getDataSourceIdList(), writer_dataSourceIdList);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // numTestsPerEvictionRun is written when non-null, whatever its value.
            if (instance.getNumTestsPerEvictionRun() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_numTestsPerEvictionRun);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getNumTestsPerEvictionRun().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // dataSourceName is written when non-null.
            if (instance.getDataSourceName() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_dataSourceName);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getDataSourceName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // defaultTransactionIsolation is written when non-null, so 0 is preserved.
            if (instance.getDefaultTransactionIsolation() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_defaultTransactionIsolation);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getDefaultTransactionIsolation().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // appName is written when non-null.
            if (instance.getAppName() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_appName);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getAppName(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // defaultReadOnly is written when non-null, including false.
            if (instance.getDefaultReadOnly() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_defaultReadOnly);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getDefaultReadOnly(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // minIdle is written when non-null, so 0 is preserved.
            if (instance.getMinIdle() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_minIdle);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMinIdle().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // maxWaitMillis is written as a long when non-null.
            if (instance.getMaxWaitMillis() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_maxWaitMillis);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMaxWaitMillis().longValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // softMinEvictableIdleTimeMillis is written as a long when non-null.
            if (instance.getSoftMinEvictableIdleTimeMillis() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_softMinEvictableIdleTimeMillis);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getSoftMinEvictableIdleTimeMillis().longValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // An empty urlParamMap is written as {} and kept, since only null is dropped.
            if (instance.getUrlParamMap() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_urlParamMap);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // defaultAutoCommit is written when non-null, including false.
            if (instance.getDefaultAutoCommit() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_defaultAutoCommit);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getDefaultAutoCommit(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // autoCommitOnReturn is written when non-null, including false.
            if (instance.getAutoCommitOnReturn() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_autoCommitOnReturn);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getAutoCommitOnReturn(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // traceMonitoring is written when non-null, including false.
            if (instance.getTraceMonitoring() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_traceMonitoring);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getTraceMonitoring(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // maxOpenPreparedStatements is written when non-null.
            if (instance.getMaxOpenPreparedStatements() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_maxOpenPreparedStatements);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMaxOpenPreparedStatements().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // testWhileIdle is written when non-null, including false.
            if (instance.getTestWhileIdle() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_testWhileIdle);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getTestWhileIdle(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // maxIdle is written when non-null, so 0 is preserved.
            if (instance.getMaxIdle() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_maxIdle);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getMaxIdle().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // password is included whenever it is non-null, the same as every other string
            // property.
            if (instance.getPassword() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_password);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getPassword(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // dataSourceId is written when non-null.
            if (instance.getDataSourceId() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_dataSourceId);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getDataSourceId(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // createdAt is written as the stored string when non-null.
            if (instance.getCreatedAt() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_createdAt);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getCreatedAt(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // defaultQueryTimeoutSeconds is written when non-null, so 0 is preserved.
            if (instance.getDefaultQueryTimeoutSeconds() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_defaultQueryTimeoutSeconds);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                NumberConverter.serialize(instance.getDefaultQueryTimeoutSeconds().intValue(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // type is written when non-null.
            if (instance.getType() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_type);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getType(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // poolPreparedStatements is written when non-null, including false.
            if (instance.getPoolPreparedStatements() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_poolPreparedStatements);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getPoolPreparedStatements(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // An empty connectionInitSqls list is still written as [].
            if (instance.getConnectionInitSqls() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_connectionInitSqls);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                writer.serialize(instance.getConnectionInitSqls(), writer_connectionInitSqls);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // secondaryDbUrl is written when non-null.
            if (instance.getSecondaryDbUrl() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_secondaryDbUrl);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getSecondaryDbUrl(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // rollbackOnReturn is written when non-null, including false.
            if (instance.getRollbackOnReturn() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_rollbackOnReturn);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getRollbackOnReturn(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // validationQuery is written when non-null.
            if (instance.getValidationQuery() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_validationQuery);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                StringConverter.serialize(instance.getValidationQuery(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // testOnCreate is last, and its trailing comma is the one write replaces with '}' when
            // this property is present.
            if (instance.getTestOnCreate() != null) {
                writer.writeByte((byte)'"');
                writer.writeAscii(name_testOnCreate);
                writer.writeByte((byte)'"');
                writer.writeByte(JsonWriter.SEMI);
                BoolConverter.serialize(instance.getTestOnCreate(), writer);
                writer.writeByte(JsonWriter.COMMA);
                hasWritten = true;

            }
            // false means nothing at all was written, so the buffer still ends with the '{' that
            // write put there, and write must append '}' rather than overwrite.
            return hasWritten;
        }

        /**
         * Expects the reader to sit on '{', the object's first token already read, and fills the
         * given instance in place. Properties missing from the JSON leave that instance's existing
         * values untouched, so bind can lay JSON over an object that is already populated.
         */
        @Override
        public DataSourceInDto bind(final JsonReader reader, final DataSourceInDto instance) throws IOException {
            if (reader.last() != '{') {
                throw reader.newParseError("Expecting '{' for object start");
            }
            // Steps past '{' so that bindContent starts on either the first name or '}'.
            reader.getNextToken();
            bindContent(reader, instance);
            return instance;
        }

        /**
         * Unlike bind, this performs no '{' check and does not advance the reader. The caller must
         * already have positioned it just inside the object, on the first name or on '}'.
         */
        @Override
        public DataSourceInDto readContent(final JsonReader reader) throws IOException {
            final DataSourceInDto instance = new DataSourceInDto();
            bindContent(reader, instance);
            return instance;
        }

        // Fast path for properties in declared order; anything else falls back to bindSlow.
        public void bindContent(final JsonReader reader, final DataSourceInDto instance) throws IOException {
            // An empty object leaves the instance as it was. At this point last() is either '}' or
            // the token that opens the first name.
            if (reader.last() == '}') {
                return;
            }
            // Each slot first compares the weak hash of the name it has just read, which is cheap,
            // and then confirms the exact bytes with wasLastName. The hash alone is not enough,
            // because two pairs of slots further down share a weak hash. If the first name is not
            // fastFailValidation, that name has already been consumed, and bindSlow picks it up
            // with index 0.
            if (reader.fillNameWeakHash() == 1845 && reader.wasLastName(name_fastFailValidation)) {
                // Moves from the name onto the value, so the converter starts on the value's first
                // token.
                reader.getNextToken();
                // The nullable reader keeps a JSON null as null rather than defaulting it to
                // false.
                instance.setFastFailValidation(BoolConverter.NULLABLE_READER.read(reader));
                // The token after the value decides what happens next. '}' ends the object with
                // only this property bound, ',' leads to the next slot, and anything else throws
                // on the following line.
                if (reader.getNextToken() == '}') return;
                // This throws only when a value is followed by neither '}' nor ','. Properties
                // that are absent or out of order never reach it, because they leave the fast path
                // through bindSlow.
                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                // Moves onto the next name so the nested slot can read and hash it.
                reader.getNextToken();
                // The second slot expects disconnectionSqlCodes. Any other name here means only
                // fastFailValidation was bound on the fast path, and bindSlow continues with index
                // 1.
                if (reader.fillNameWeakHash() == 2190 && reader.wasLastName(name_disconnectionSqlCodes)) {
                    reader.getNextToken();
                    // readCollection reads a JSON array, applying the string element reader bound
                    // in the constructor to each item.
                    instance.setDisconnectionSqlCodes(reader.readCollection(reader_disconnectionSqlCodes));
                    if (reader.getNextToken() == '}') return;
                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                    reader.getNextToken();
                    // The third slot expects cacheState; a mismatch hands over with index 2.
                    if (reader.fillNameWeakHash() == 1013 && reader.wasLastName(name_cacheState)) {
                        reader.getNextToken();
                        // cacheState uses the same nullable boolean reader as fastFailValidation.
                        instance.setCacheState(BoolConverter.NULLABLE_READER.read(reader));
                        if (reader.getNextToken() == '}') return;
                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                        reader.getNextToken();
                        // The fourth slot expects user. Its short name is still checked byte for
                        // byte by wasLastName after the hash test.
                        if (reader.fillNameWeakHash() == 447 && reader.wasLastName(name_user)) {
                            reader.getNextToken();
                            // StringConverter.READER reads a JSON string, unescaping it, into the
                            // user value.
                            instance.setUser(StringConverter.READER.read(reader));
                            if (reader.getNextToken() == '}') return;
                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                            reader.getNextToken();
                            // The fifth slot expects nodeId; a mismatch here calls bindSlow with
                            // index 4.
                            if (reader.fillNameWeakHash() == 595 && reader.wasLastName(name_nodeId)) {
                                reader.getNextToken();
                                // nodeId is read with deserializeInt, a plain int reader, not the
                                // nullable integer reader that the other numeric properties use.
                                instance.setNodeId(NumberConverter.deserializeInt(reader));
                                if (reader.getNextToken() == '}') return;
                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                reader.getNextToken();
                                // The sixth slot expects force; its value is read as a plain
                                // boolean.
                                if (reader.fillNameWeakHash() == 527 && reader.wasLastName(name_force)) {
                                    reader.getNextToken();
                                    // BoolConverter.deserialize returns a primitive boolean, in
                                    // contrast to NULLABLE_READER, which is used for every other
                                    // boolean property.
                                    instance.setForce(BoolConverter.deserialize(reader));
                                    if (reader.getNextToken() == '}') return;
                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                    reader.getNextToken();
                                    // The seventh slot expects validationQueryTimeoutSeconds; a
                                    // mismatch hands over with index 6.
                                    if (reader.fillNameWeakHash() == 3063 && reader.wasLastName(name_validationQueryTimeoutSeconds)) {
                                        reader.getNextToken();
                                        // NULLABLE_INT_READER yields null for a JSON null and an
                                        // integer otherwise. For example,
                                        // "validationQueryTimeoutSeconds":30 sets 30.
                                        instance.setValidationQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                                        if (reader.getNextToken() == '}') return;
                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                        reader.getNextToken();
                                        // The eighth slot expects clearStatementPoolOnReturn.
                                        if (reader.fillNameWeakHash() == 2707 && reader.wasLastName(name_clearStatementPoolOnReturn)) {
                                            reader.getNextToken();
                                            instance.setClearStatementPoolOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                                            if (reader.getNextToken() == '}') return;
                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                            reader.getNextToken();
                                            // driverClassName's weak hash, 1539, is the same value
                                            // checked for defaultReadOnly later on, so wasLastName
                                            // is what keeps the two apart.
                                            if (reader.fillNameWeakHash() == 1539 && reader.wasLastName(name_driverClassName)) {
                                                reader.getNextToken();
                                                // driverClassName is read as a string, or null for a
                                                // JSON null.
                                                instance.setDriverClassName(StringConverter.READER.read(reader));
                                                if (reader.getNextToken() == '}') return;
                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                reader.getNextToken();
                                                // The jdbcUrl slot; a mismatch here passes index 9
                                                // to bindSlow.
                                                if (reader.fillNameWeakHash() == 710 && reader.wasLastName(name_jdbcUrl)) {
                                                    reader.getNextToken();
                                                    // jdbcUrl is read as a string and unescaped, so \/
                                                    // in the JSON becomes /.
                                                    instance.setJdbcUrl(StringConverter.READER.read(reader));
                                                    if (reader.getNextToken() == '}') return;
                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                    reader.getNextToken();
                                                    // The appList slot; a mismatch hands over with index
                                                    // 10.
                                                    if (reader.fillNameWeakHash() == 733 && reader.wasLastName(name_appList)) {
                                                        reader.getNextToken();
                                                        // The first appList read triggers the ApplicationDto
                                                        // reader lookup. If no reader is registered, it
                                                        // throws ConfigurationException here, in the middle
                                                        // of the object.
                                                        instance.setAppList(reader.readCollection(reader_appList()));
                                                        if (reader.getNextToken() == '}') return;
                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                        reader.getNextToken();
                                                        // The testOnReturn slot; a mismatch passes index 11.
                                                        if (reader.fillNameWeakHash() == 1277 && reader.wasLastName(name_testOnReturn)) {
                                                            reader.getNextToken();
                                                            // testOnReturn is read as a nullable boolean.
                                                            instance.setTestOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                                                            if (reader.getNextToken() == '}') return;
                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                            reader.getNextToken();
                                                            // The maxTotal slot; a mismatch passes index 12.
                                                            if (reader.fillNameWeakHash() == 842 && reader.wasLastName(name_maxTotal)) {
                                                                reader.getNextToken();
                                                                // maxTotal uses NULLABLE_INT_READER, so
                                                                // "maxTotal":null stores null rather than 0.
                                                                instance.setMaxTotal(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                if (reader.getNextToken() == '}') return;
                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                reader.getNextToken();
                                                                // The minEvictableIdleTimeMillis slot; a mismatch
                                                                // passes index 13.
                                                                if (reader.fillNameWeakHash() == 2634 && reader.wasLastName(name_minEvictableIdleTimeMillis)) {
                                                                    reader.getNextToken();
                                                                    // NULLABLE_LONG_READER accepts values beyond the int
                                                                    // range, such as 3000000000, and stores them as
                                                                    // longs.
                                                                    instance.setMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                                                                    if (reader.getNextToken() == '}') return;
                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                    reader.getNextToken();
                                                                    // The timeBetweenEvictionRunsMillis slot; a mismatch
                                                                    // passes index 14.
                                                                    if (reader.fillNameWeakHash() == 3020 && reader.wasLastName(name_timeBetweenEvictionRunsMillis)) {
                                                                        reader.getNextToken();
                                                                        // timeBetweenEvictionRunsMillis is read with the
                                                                        // nullable long reader.
                                                                        instance.setTimeBetweenEvictionRunsMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                                                                        if (reader.getNextToken() == '}') return;
                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                        reader.getNextToken();
                                                                        // The lifo slot; a mismatch passes index 15.
                                                                        if (reader.fillNameWeakHash() == 426 && reader.wasLastName(name_lifo)) {
                                                                            reader.getNextToken();
                                                                            // lifo is read as a nullable boolean.
                                                                            instance.setLifo(BoolConverter.NULLABLE_READER.read(reader));
                                                                            if (reader.getNextToken() == '}') return;
                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                            reader.getNextToken();
                                                                            // The testOnBorrow slot; a mismatch passes index 16.
                                                                            if (reader.fillNameWeakHash() == 1272 && reader.wasLastName(name_testOnBorrow)) {
                                                                                reader.getNextToken();
                                                                                // testOnBorrow is read as a nullable boolean.
                                                                                instance.setTestOnBorrow(BoolConverter.NULLABLE_READER.read(reader));
                                                                                if (reader.getNextToken() == '}') return;
                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                reader.getNextToken();
                                                                                // The dataSourceIdList slot; a mismatch passes index
                                                                                // 17.
                                                                                if (reader.fillNameWeakHash() == 1620 && reader.wasLastName(name_dataSourceIdList)) {
                                                                                    reader.getNextToken();
                                                                                    // dataSourceIdList is read as an array of strings
                                                                                    // with its own element reader.
                                                                                    instance.setDataSourceIdList(reader.readCollection(reader_dataSourceIdList));
                                                                                    if (reader.getNextToken() == '}') return;
                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                    reader.getNextToken();
                                                                                    // The numTestsPerEvictionRun slot; a mismatch passes
                                                                                    // index 18.
                                                                                    if (reader.fillNameWeakHash() == 2304 && reader.wasLastName(name_numTestsPerEvictionRun)) {
                                                                                        reader.getNextToken();
                                                                                        // numTestsPerEvictionRun is read with the nullable
                                                                                        // int reader.
                                                                                        instance.setNumTestsPerEvictionRun(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                        if (reader.getNextToken() == '}') return;
                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                        reader.getNextToken();
                                                                                        // The dataSourceName slot; a mismatch passes index
                                                                                        // 19.
                                                                                        if (reader.fillNameWeakHash() == 1420 && reader.wasLastName(name_dataSourceName)) {
                                                                                            reader.getNextToken();
                                                                                            // dataSourceName is read as a string.
                                                                                            instance.setDataSourceName(StringConverter.READER.read(reader));
                                                                                            if (reader.getNextToken() == '}') return;
                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                            reader.getNextToken();
                                                                                            // The defaultTransactionIsolation slot; a mismatch
                                                                                            // passes index 20.
                                                                                            if (reader.fillNameWeakHash() == 2845 && reader.wasLastName(name_defaultTransactionIsolation)) {
                                                                                                reader.getNextToken();
                                                                                                // defaultTransactionIsolation is read as a nullable
                                                                                                // integer, with no range check here.
                                                                                                instance.setDefaultTransactionIsolation(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                reader.getNextToken();
                                                                                                // appName's weak hash, 706, is shared with minIdle
                                                                                                // two slots later, so wasLastName is needed to keep
                                                                                                // the two apart.
                                                                                                if (reader.fillNameWeakHash() == 706 && reader.wasLastName(name_appName)) {
                                                                                                    reader.getNextToken();
                                                                                                    // appName is read as a string.
                                                                                                    instance.setAppName(StringConverter.READER.read(reader));
                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                    reader.getNextToken();
                                                                                                    // This is the second check against 1539, the same
                                                                                                    // weak hash as driverClassName. For example, if
                                                                                                    // defaultReadOnly appeared in the driverClassName
                                                                                                    // slot, the hash test there would pass, wasLastName
                                                                                                    // would reject it, and bindSlow would take it
                                                                                                    // instead. Removing that byte comparison would store
                                                                                                    // the value through the wrong setter.
                                                                                                    if (reader.fillNameWeakHash() == 1539 && reader.wasLastName(name_defaultReadOnly)) {
                                                                                                        reader.getNextToken();
                                                                                                        // defaultReadOnly is read as a nullable boolean.
                                                                                                        instance.setDefaultReadOnly(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                        reader.getNextToken();
                                                                                                        // This checks 706 again, the same weak hash as
                                                                                                        // appName. Only the name comparison decides which
                                                                                                        // property is bound.
                                                                                                        if (reader.fillNameWeakHash() == 706 && reader.wasLastName(name_minIdle)) {
                                                                                                            reader.getNextToken();
                                                                                                            // minIdle is read with the nullable int reader.
                                                                                                            instance.setMinIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                                            if (reader.getNextToken() == '}') return;
                                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                            reader.getNextToken();
                                                                                                            // The maxWaitMillis slot; a mismatch passes index
                                                                                                            // 24.
                                                                                                            if (reader.fillNameWeakHash() == 1349 && reader.wasLastName(name_maxWaitMillis)) {
                                                                                                                reader.getNextToken();
                                                                                                                // maxWaitMillis is read as a nullable long. A
                                                                                                                // negative value such as -1 is stored as given.
                                                                                                                instance.setMaxWaitMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                reader.getNextToken();
                                                                                                                // The softMinEvictableIdleTimeMillis slot; a
                                                                                                                // mismatch passes index 25.
                                                                                                                if (reader.fillNameWeakHash() == 3046 && reader.wasLastName(name_softMinEvictableIdleTimeMillis)) {
                                                                                                                    reader.getNextToken();
                                                                                                                    // softMinEvictableIdleTimeMillis is read as a
                                                                                                                    // nullable long.
                                                                                                                    instance.setSoftMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                    reader.getNextToken();
                                                                                                                    // The urlParamMap slot; a mismatch passes index 26.
                                                                                                                    if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
                                                                                                                        reader.getNextToken();
                                                                                                                        // readMap reads a JSON object, using the key reader
                                                                                                                        // for each name and the value reader for each value.
                                                                                                                        // For example, {"a":"b"} gives a one-entry map.
                                                                                                                        instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                        reader.getNextToken();
                                                                                                                        // The defaultAutoCommit slot; a mismatch passes
                                                                                                                        // index 27.
                                                                                                                        if (reader.fillNameWeakHash() == 1767 && reader.wasLastName(name_defaultAutoCommit)) {
                                                                                                                            reader.getNextToken();
                                                                                                                            // defaultAutoCommit is read as a nullable boolean.
                                                                                                                            instance.setDefaultAutoCommit(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                            if (reader.getNextToken() == '}') return;
                                                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                            reader.getNextToken();
                                                                                                                            // The autoCommitOnReturn slot; a mismatch passes
                                                                                                                            // index 28.
                                                                                                                            if (reader.fillNameWeakHash() == 1887 && reader.wasLastName(name_autoCommitOnReturn)) {
                                                                                                                                reader.getNextToken();
                                                                                                                                // autoCommitOnReturn is read as a nullable boolean.
                                                                                                                                instance.setAutoCommitOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                reader.getNextToken();
                                                                                                                                // The traceMonitoring slot; a mismatch passes index
                                                                                                                                // 29.
                                                                                                                                if (reader.fillNameWeakHash() == 1589 && reader.wasLastName(name_traceMonitoring)) {
                                                                                                                                    reader.getNextToken();
                                                                                                                                    // traceMonitoring is read as a nullable boolean.
                                                                                                                                    instance.setTraceMonitoring(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                    reader.getNextToken();
                                                                                                                                    // The maxOpenPreparedStatements slot; a mismatch
                                                                                                                                    // passes index 30.
                                                                                                                                    if (reader.fillNameWeakHash() == 2611 && reader.wasLastName(name_maxOpenPreparedStatements)) {
                                                                                                                                        reader.getNextToken();
                                                                                                                                        // maxOpenPreparedStatements is read with the
                                                                                                                                        // nullable int reader.
                                                                                                                                        instance.setMaxOpenPreparedStatements(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                        reader.getNextToken();
                                                                                                                                        // The testWhileIdle slot; a mismatch passes index
                                                                                                                                        // 31.
                                                                                                                                        if (reader.fillNameWeakHash() == 1335 && reader.wasLastName(name_testWhileIdle)) {
                                                                                                                                            reader.getNextToken();
                                                                                                                                            // testWhileIdle is read as a nullable boolean.
                                                                                                                                            instance.setTestWhileIdle(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                            if (reader.getNextToken() == '}') return;
                                                                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                            reader.getNextToken();
                                                                                                                                            // The maxIdle slot; a mismatch passes index 32.
                                                                                                                                            if (reader.fillNameWeakHash() == 708 && reader.wasLastName(name_maxIdle)) {
                                                                                                                                                reader.getNextToken();
                                                                                                                                                // maxIdle is read with the nullable int reader.
                                                                                                                                                instance.setMaxIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                reader.getNextToken();
                                                                                                                                                // The password slot; a mismatch passes index 33.
                                                                                                                                                if (reader.fillNameWeakHash() == 883 && reader.wasLastName(name_password)) {
                                                                                                                                                    reader.getNextToken();
                                                                                                                                                    // password is read as a string, or null for a JSON
                                                                                                                                                    // null.
                                                                                                                                                    instance.setPassword(StringConverter.READER.read(reader));
                                                                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                    reader.getNextToken();
                                                                                                                                                    // The dataSourceId slot; a mismatch passes index 34.
                                                                                                                                                    if (reader.fillNameWeakHash() == 1208 && reader.wasLastName(name_dataSourceId)) {
                                                                                                                                                        reader.getNextToken();
                                                                                                                                                        // dataSourceId is read as a string, so a bare number
                                                                                                                                                        // in the JSON is not accepted by this reader.
                                                                                                                                                        instance.setDataSourceId(StringConverter.READER.read(reader));
                                                                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                        reader.getNextToken();
                                                                                                                                                        // The createdAt slot; a mismatch passes index 35.
                                                                                                                                                        if (reader.fillNameWeakHash() == 909 && reader.wasLastName(name_createdAt)) {
                                                                                                                                                            reader.getNextToken();
                                                                                                                                                            // createdAt is read as a plain string, with no date
                                                                                                                                                            // parsing.
                                                                                                                                                            instance.setCreatedAt(StringConverter.READER.read(reader));
                                                                                                                                                            if (reader.getNextToken() == '}') return;
                                                                                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                            reader.getNextToken();
                                                                                                                                                            // The defaultQueryTimeoutSeconds slot; a mismatch
                                                                                                                                                            // passes index 36.
                                                                                                                                                            if (reader.fillNameWeakHash() == 2737 && reader.wasLastName(name_defaultQueryTimeoutSeconds)) {
                                                                                                                                                                reader.getNextToken();
                                                                                                                                                                // defaultQueryTimeoutSeconds is read with the
                                                                                                                                                                // nullable int reader.
                                                                                                                                                                instance.setDefaultQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                                                                                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                reader.getNextToken();
                                                                                                                                                                // The type slot; a mismatch passes index 37.
                                                                                                                                                                if (reader.fillNameWeakHash() == 450 && reader.wasLastName(name_type)) {
                                                                                                                                                                    reader.getNextToken();
                                                                                                                                                                    // type is read as a string.
                                                                                                                                                                    instance.setType(StringConverter.READER.read(reader));
                                                                                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                    reader.getNextToken();
                                                                                                                                                                    // The poolPreparedStatements slot; a mismatch passes
                                                                                                                                                                    // index 38.
                                                                                                                                                                    if (reader.fillNameWeakHash() == 2325 && reader.wasLastName(name_poolPreparedStatements)) {
                                                                                                                                                                        reader.getNextToken();
                                                                                                                                                                        // poolPreparedStatements is read as a nullable
                                                                                                                                                                        // boolean.
                                                                                                                                                                        instance.setPoolPreparedStatements(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                        reader.getNextToken();
                                                                                                                                                                        // The connectionInitSqls slot; a mismatch passes
                                                                                                                                                                        // index 39.
                                                                                                                                                                        if (reader.fillNameWeakHash() == 1895 && reader.wasLastName(name_connectionInitSqls)) {
                                                                                                                                                                            reader.getNextToken();
                                                                                                                                                                            // connectionInitSqls is read as an array of strings
                                                                                                                                                                            // with its own element reader.
                                                                                                                                                                            instance.setConnectionInitSqls(reader.readCollection(reader_connectionInitSqls));
                                                                                                                                                                            if (reader.getNextToken() == '}') return;
                                                                                                                                                                            if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                            reader.getNextToken();
                                                                                                                                                                            // The secondaryDbUrl slot; a mismatch passes index
                                                                                                                                                                            // 40.
                                                                                                                                                                            if (reader.fillNameWeakHash() == 1441 && reader.wasLastName(name_secondaryDbUrl)) {
                                                                                                                                                                                reader.getNextToken();
                                                                                                                                                                                // secondaryDbUrl is read as a string.
                                                                                                                                                                                instance.setSecondaryDbUrl(StringConverter.READER.read(reader));
                                                                                                                                                                                if (reader.getNextToken() == '}') return;
                                                                                                                                                                                if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                                reader.getNextToken();
                                                                                                                                                                                // The rollbackOnReturn slot; a mismatch passes index
                                                                                                                                                                                // 41.
                                                                                                                                                                                if (reader.fillNameWeakHash() == 1671 && reader.wasLastName(name_rollbackOnReturn)) {
                                                                                                                                                                                    reader.getNextToken();
                                                                                                                                                                                    // rollbackOnReturn is read as a nullable boolean.
                                                                                                                                                                                    instance.setRollbackOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                                                                    if (reader.getNextToken() == '}') return;
                                                                                                                                                                                    if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                                    reader.getNextToken();
                                                                                                                                                                                    // The validationQuery slot; a mismatch passes index
                                                                                                                                                                                    // 42.
                                                                                                                                                                                    if (reader.fillNameWeakHash() == 1601 && reader.wasLastName(name_validationQuery)) {
                                                                                                                                                                                        reader.getNextToken();
                                                                                                                                                                                        // validationQuery is read as a string.
                                                                                                                                                                                        instance.setValidationQuery(StringConverter.READER.read(reader));
                                                                                                                                                                                        if (reader.getNextToken() == '}') return;
                                                                                                                                                                                        if (reader.last() != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");
                                                                                                                                                                                        reader.getNextToken();
                                                                                                                                                                                        // This is the last declared slot, testOnCreate. A
                                                                                                                                                                                        // mismatch here still reaches bindSlow, with index
                                                                                                                                                                                        // 43.
                                                                                                                                                                                        if (reader.fillNameWeakHash() == 1233 && reader.wasLastName(name_testOnCreate)) {
                                                                                                                                                                                            reader.getNextToken();
                                                                                                                                                                                            instance.setTestOnCreate(BoolConverter.NULLABLE_READER.read(reader));
                                                                                                                                                                                            // After all 44 declared properties, anything other
                                                                                                                                                                                            // than '}' is handled here. A comma means more
                                                                                                                                                                                            // properties follow, such as unknown names or
                                                                                                                                                                                            // repeats of earlier ones, so the next name is read
                                                                                                                                                                                            // and bindSlow continues with index 44.
                                                                                                                                                                                            if (reader.getNextToken() != '}') {
                                                                                                                                                                                                if (reader.last() == ',') {
                                                                                                                                                                                                    reader.getNextToken();
                                                                                                                                                                                                    // The call is made to consume the next name; its
                                                                                                                                                                                                    // result is ignored, because bindSlow switches on
                                                                                                                                                                                                    // getLastHash of that same name.
                                                                                                                                                                                                    reader.fillNameWeakHash();
                                                                                                                                                                                                    bindSlow(reader, instance, 44);
                                                                                                                                                                                                }
                                                                                                                                                                                                // This is reached when the token after testOnCreate
                                                                                                                                                                                                // was neither ',' nor '}', and also after bindSlow
                                                                                                                                                                                                // returns. In the second case bindSlow has already
                                                                                                                                                                                                // checked for '}', so this check passes.
                                                                                                                                                                                                if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
                                                                                                                                                                                            }
                                                                                                                                                                                            return;
                                                                                                                                                                                        }
                                                                                                                                                                                        // Every mismatch branch follows this pattern. The
                                                                                                                                                                                        // unmatched name is already consumed, bindSlow
                                                                                                                                                                                        // dispatches on it and reads the rest of the object,
                                                                                                                                                                                        // and the number passed is how many declared
                                                                                                                                                                                        // properties matched before it, here 43.
                                                                                                                                                                                        bindSlow(reader, instance, 43);
                                                                                                                                                                                        return;
                                                                                                                                                                                    }
                                                                                                                                                                                    // Here 42 properties matched, up to and including
                                                                                                                                                                                    // rollbackOnReturn, and the name in the
                                                                                                                                                                                    // validationQuery slot did not.
                                                                                                                                                                                    bindSlow(reader, instance, 42);
                                                                                                                                                                                    return;
                                                                                                                                                                                }
                                                                                                                                                                                bindSlow(reader, instance, 41);
                                                                                                                                                                                return;
                                                                                                                                                                            }
                                                                                                                                                                            // Here everything up to connectionInitSqls matched,
                                                                                                                                                                            // and the name in the secondaryDbUrl slot did not.
                                                                                                                                                                            bindSlow(reader, instance, 40);
                                                                                                                                                                            return;
                                                                                                                                                                        }
                                                                                                                                                                        bindSlow(reader, instance, 39);
                                                                                                                                                                        return;
                                                                                                                                                                    }
                                                                                                                                                                    bindSlow(reader, instance, 38);
                                                                                                                                                                    return;
                                                                                                                                                                }
                                                                                                                                                                bindSlow(reader, instance, 37);
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                            // Index 36: the fast path stopped at the
                                                                                                                                                            // defaultQueryTimeoutSeconds slot after createdAt
                                                                                                                                                            // was bound.
                                                                                                                                                            bindSlow(reader, instance, 36);
                                                                                                                                                            return;
                                                                                                                                                        }
                                                                                                                                                        bindSlow(reader, instance, 35);
                                                                                                                                                        return;
                                                                                                                                                    }
                                                                                                                                                    bindSlow(reader, instance, 34);
                                                                                                                                                    return;
                                                                                                                                                }
                                                                                                                                                bindSlow(reader, instance, 33);
                                                                                                                                                return;
                                                                                                                                            }
                                                                                                                                            bindSlow(reader, instance, 32);
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        bindSlow(reader, instance, 31);
                                                                                                                                        return;
                                                                                                                                    }
                                                                                                                                    bindSlow(reader, instance, 30);
                                                                                                                                    return;
                                                                                                                                }
                                                                                                                                bindSlow(reader, instance, 29);
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            // Index 28: the object matched up to
                                                                                                                            // defaultAutoCommit, then broke off at the
                                                                                                                            // autoCommitOnReturn slot.
                                                                                                                            bindSlow(reader, instance, 28);
                                                                                                                            return;
                                                                                                                        }
                                                                                                                        bindSlow(reader, instance, 27);
                                                                                                                        return;
                                                                                                                    }
                                                                                                                    bindSlow(reader, instance, 26);
                                                                                                                    return;
                                                                                                                }
                                                                                                                bindSlow(reader, instance, 25);
                                                                                                                return;
                                                                                                            }
                                                                                                            bindSlow(reader, instance, 24);
                                                                                                            return;
                                                                                                        }
                                                                                                        bindSlow(reader, instance, 23);
                                                                                                        return;
                                                                                                    }
                                                                                                    // Index 22: appName was bound, and the next name
                                                                                                    // failed either the 1539 hash or the defaultReadOnly
                                                                                                    // byte check.
                                                                                                    bindSlow(reader, instance, 22);
                                                                                                    return;
                                                                                                }
                                                                                                bindSlow(reader, instance, 21);
                                                                                                return;
                                                                                            }
                                                                                            bindSlow(reader, instance, 20);
                                                                                            return;
                                                                                        }
                                                                                        bindSlow(reader, instance, 19);
                                                                                        return;
                                                                                    }
                                                                                    bindSlow(reader, instance, 18);
                                                                                    return;
                                                                                }
                                                                                bindSlow(reader, instance, 17);
                                                                                return;
                                                                            }
                                                                            bindSlow(reader, instance, 16);
                                                                            return;
                                                                        }
                                                                        bindSlow(reader, instance, 15);
                                                                        return;
                                                                    }
                                                                    bindSlow(reader, instance, 14);
                                                                    return;
                                                                }
                                                                bindSlow(reader, instance, 13);
                                                                return;
                                                            }
                                                            bindSlow(reader, instance, 12);
                                                            return;
                                                        }
                                                        bindSlow(reader, instance, 11);
                                                        return;
                                                    }
                                                    // Index 10: jdbcUrl was bound, and the next name was
                                                    // not appList, so no ApplicationDto reader is needed
                                                    // unless bindSlow meets appList later.
                                                    bindSlow(reader, instance, 10);
                                                    return;
                                                }
                                                bindSlow(reader, instance, 9);
                                                return;
                                            }
                                            bindSlow(reader, instance, 8);
                                            return;
                                        }
                                        bindSlow(reader, instance, 7);
                                        return;
                                    }
                                    bindSlow(reader, instance, 6);
                                    return;
                                }
                                bindSlow(reader, instance, 5);
                                return;
                            }
                            bindSlow(reader, instance, 4);
                            return;
                        }
                        // Index 3: for
                        // {"fastFailValidation":true,"disconnectionSqlCodes":[],"cacheState":false,"force":true},
                        // three properties bind on the fast path, and force reaches bindSlow from
                        // the user slot.
                        bindSlow(reader, instance, 3);
                        return;
                    }
                    bindSlow(reader, instance, 2);
                    return;
                }
                // For {"fastFailValidation":true,"user":"a"}, fastFailValidation is bound on the
                // fast path, "user" fails the second slot, and bindSlow receives it with index 1.
                bindSlow(reader, instance, 1);
                return;
            }
            // This is reached when the very first name is not fastFailValidation, as in
            // {"jdbcUrl":"x"}, so bindSlow binds the whole object, starting from index 0.
            bindSlow(reader, instance, 0);
        }

        /**
         * Binds the remaining properties in any order. The first switch handles the name the fast
         * path already consumed, using getLastHash; the loop then reads each following name with
         * fillName, which returns a hash with the same case labels. Unknown names have their
         * values skipped. A property that appears twice has its setter called twice, so the later
         * value wins, even over one bound earlier on the fast path.
         */
        private void bindSlow(final JsonReader reader, final DataSourceInDto instance, final int index) throws IOException {
            // Each case moves onto the value, reads it with that property's converter, and moves
            // once more, so that last() is the ',' or '}' after the value, which the loop below
            // tests.
            switch (reader.getLastHash()) {
                case -834564852:
                    reader.getNextToken();
                    instance.setFastFailValidation(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 65256153:
                    reader.getNextToken();
                    instance.setDisconnectionSqlCodes(reader.readCollection(reader_disconnectionSqlCodes));
                    reader.getNextToken();
                    break;
                case 583002358:
                    reader.getNextToken();
                    instance.setCacheState(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1618501362:
                    reader.getNextToken();
                    instance.setUser(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                // nodeId keeps its plain int read here too, matching the fast path.
                case 404624056:
                    reader.getNextToken();
                    instance.setNodeId(NumberConverter.deserializeInt(reader));
                    reader.getNextToken();
                    break;
                // force uses the primitive boolean reader here as well.
                case 2041153668:
                    reader.getNextToken();
                    instance.setForce(BoolConverter.deserialize(reader));
                    reader.getNextToken();
                    break;
                case -1351025634:
                    reader.getNextToken();
                    instance.setValidationQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -749495286:
                    reader.getNextToken();
                    instance.setClearStatementPoolOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1689191802:
                    reader.getNextToken();
                    instance.setDriverClassName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -237366055:
                    reader.getNextToken();
                    instance.setJdbcUrl(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                // An out-of-order appList also triggers the lazy ApplicationDto reader lookup on
                // first use.
                case -1794355852:
                    reader.getNextToken();
                    instance.setAppList(reader.readCollection(reader_appList()));
                    reader.getNextToken();
                    break;
                case 300395926:
                    reader.getNextToken();
                    instance.setTestOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1407672345:
                    reader.getNextToken();
                    instance.setMaxTotal(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 889248941:
                    reader.getNextToken();
                    instance.setMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 744050033:
                    reader.getNextToken();
                    instance.setTimeBetweenEvictionRunsMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -238595427:
                    reader.getNextToken();
                    instance.setLifo(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1104255055:
                    reader.getNextToken();
                    instance.setTestOnBorrow(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1110609983:
                    reader.getNextToken();
                    instance.setDataSourceIdList(reader.readCollection(reader_dataSourceIdList));
                    reader.getNextToken();
                    break;
                case 597522799:
                    reader.getNextToken();
                    instance.setNumTestsPerEvictionRun(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1378688741:
                    reader.getNextToken();
                    instance.setDataSourceName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1974272710:
                    reader.getNextToken();
                    instance.setDefaultTransactionIsolation(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 2037008455:
                    reader.getNextToken();
                    instance.setAppName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -396194880:
                    reader.getNextToken();
                    instance.setDefaultReadOnly(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 170367173:
                    reader.getNextToken();
                    instance.setMinIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -36975798:
                    reader.getNextToken();
                    instance.setMaxWaitMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1237415677:
                    reader.getNextToken();
                    instance.setSoftMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    break;
                // An out-of-order urlParamMap is read with the same key and value readers as on
                // the fast path.
                case 447252767:
                    reader.getNextToken();
                    instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                    reader.getNextToken();
                    break;
                case -1068209176:
                    reader.getNextToken();
                    instance.setDefaultAutoCommit(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 2102355352:
                    reader.getNextToken();
                    instance.setAutoCommitOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1353298680:
                    reader.getNextToken();
                    instance.setTraceMonitoring(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 339361458:
                    reader.getNextToken();
                    instance.setMaxOpenPreparedStatements(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 660483640:
                    reader.getNextToken();
                    instance.setTestWhileIdle(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -91361457:
                    reader.getNextToken();
                    instance.setMaxIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 910909208:
                    reader.getNextToken();
                    instance.setPassword(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1007161307:
                    reader.getNextToken();
                    instance.setDataSourceId(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 370722958:
                    reader.getNextToken();
                    instance.setCreatedAt(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -906047846:
                    reader.getNextToken();
                    instance.setDefaultQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    break;
                case 1361572173:
                    reader.getNextToken();
                    instance.setType(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1271733660:
                    reader.getNextToken();
                    instance.setPoolPreparedStatements(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -1951313002:
                    reader.getNextToken();
                    instance.setConnectionInitSqls(reader.readCollection(reader_connectionInitSqls));
                    reader.getNextToken();
                    break;
                case 1056639920:
                    reader.getNextToken();
                    instance.setSecondaryDbUrl(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case 39649918:
                    reader.getNextToken();
                    instance.setRollbackOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                case -750411546:
                    reader.getNextToken();
                    instance.setValidationQuery(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    break;
                case -2034553900:
                    reader.getNextToken();
                    instance.setTestOnCreate(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    break;
                // This case handles a name that matches no known property, whether it arrives
                // first or comes from a repeated fast-path mismatch.
                default:
                    // The unknown value is skipped whatever its shape. For example,
                    // {"comment":[1,2]} is tolerated and ignored.
                    reader.getNextToken();
                    reader.skip();
                    break;
            }
            // The loop continues while the token after the last value is a comma; each pass
            // consumes exactly one name and its value.
            while (reader.last() == ',') {
                reader.getNextToken();
                // fillName reads the next name and returns its hash, so these cases repeat the
                // labels of the first switch. A new property has to be added to both switches, to
                // the fast path and to both write methods.
                switch (reader.fillName()) {
                case -834564852:
                    reader.getNextToken();
                    instance.setFastFailValidation(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    // continue jumps straight to the loop test, which reads the token left after
                    // the value.
                    continue;
                case 65256153:
                    reader.getNextToken();
                    instance.setDisconnectionSqlCodes(reader.readCollection(reader_disconnectionSqlCodes));
                    reader.getNextToken();
                    continue;
                case 583002358:
                    reader.getNextToken();
                    instance.setCacheState(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1618501362:
                    reader.getNextToken();
                    instance.setUser(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 404624056:
                    reader.getNextToken();
                    instance.setNodeId(NumberConverter.deserializeInt(reader));
                    reader.getNextToken();
                    continue;
                case 2041153668:
                    reader.getNextToken();
                    instance.setForce(BoolConverter.deserialize(reader));
                    reader.getNextToken();
                    continue;
                case -1351025634:
                    reader.getNextToken();
                    instance.setValidationQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -749495286:
                    reader.getNextToken();
                    instance.setClearStatementPoolOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1689191802:
                    reader.getNextToken();
                    instance.setDriverClassName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -237366055:
                    reader.getNextToken();
                    instance.setJdbcUrl(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1794355852:
                    reader.getNextToken();
                    // As in the first switch, appList resolves its element reader lazily.
                    instance.setAppList(reader.readCollection(reader_appList()));
                    reader.getNextToken();
                    continue;
                case 300395926:
                    reader.getNextToken();
                    instance.setTestOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1407672345:
                    reader.getNextToken();
                    instance.setMaxTotal(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 889248941:
                    reader.getNextToken();
                    instance.setMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 744050033:
                    reader.getNextToken();
                    instance.setTimeBetweenEvictionRunsMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -238595427:
                    reader.getNextToken();
                    instance.setLifo(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1104255055:
                    reader.getNextToken();
                    instance.setTestOnBorrow(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1110609983:
                    reader.getNextToken();
                    instance.setDataSourceIdList(reader.readCollection(reader_dataSourceIdList));
                    reader.getNextToken();
                    continue;
                case 597522799:
                    reader.getNextToken();
                    instance.setNumTestsPerEvictionRun(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1378688741:
                    reader.getNextToken();
                    instance.setDataSourceName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1974272710:
                    reader.getNextToken();
                    instance.setDefaultTransactionIsolation(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 2037008455:
                    reader.getNextToken();
                    instance.setAppName(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -396194880:
                    reader.getNextToken();
                    instance.setDefaultReadOnly(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 170367173:
                    reader.getNextToken();
                    instance.setMinIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -36975798:
                    reader.getNextToken();
                    instance.setMaxWaitMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1237415677:
                    reader.getNextToken();
                    instance.setSoftMinEvictableIdleTimeMillis(NumberConverter.NULLABLE_LONG_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 447252767:
                    reader.getNextToken();
                    // A repeated urlParamMap replaces the earlier map entirely rather than merging
                    // into it.
                    instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
                    reader.getNextToken();
                    continue;
                case -1068209176:
                    reader.getNextToken();
                    instance.setDefaultAutoCommit(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 2102355352:
                    reader.getNextToken();
                    instance.setAutoCommitOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1353298680:
                    reader.getNextToken();
                    instance.setTraceMonitoring(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 339361458:
                    reader.getNextToken();
                    instance.setMaxOpenPreparedStatements(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 660483640:
                    reader.getNextToken();
                    instance.setTestWhileIdle(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -91361457:
                    reader.getNextToken();
                    instance.setMaxIdle(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 910909208:
                    reader.getNextToken();
                    instance.setPassword(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1007161307:
                    reader.getNextToken();
                    instance.setDataSourceId(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 370722958:
                    reader.getNextToken();
                    instance.setCreatedAt(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -906047846:
                    reader.getNextToken();
                    instance.setDefaultQueryTimeoutSeconds(NumberConverter.NULLABLE_INT_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 1361572173:
                    reader.getNextToken();
                    instance.setType(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1271733660:
                    reader.getNextToken();
                    instance.setPoolPreparedStatements(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -1951313002:
                    reader.getNextToken();
                    instance.setConnectionInitSqls(reader.readCollection(reader_connectionInitSqls));
                    reader.getNextToken();
                    continue;
                case 1056639920:
                    reader.getNextToken();
                    instance.setSecondaryDbUrl(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case 39649918:
                    reader.getNextToken();
                    instance.setRollbackOnReturn(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -750411546:
                    reader.getNextToken();
                    instance.setValidationQuery(StringConverter.READER.read(reader));
                    reader.getNextToken();
                    continue;
                case -2034553900:
                    reader.getNextToken();
                    instance.setTestOnCreate(BoolConverter.NULLABLE_READER.read(reader));
                    reader.getNextToken();
                    continue;
                    // For an unknown name inside the loop, the value is skipped the same way as in
                    // the first switch.
                    default:
                        reader.getNextToken();
                        reader.skip();
                        // break leaves only the switch, not the loop. The loop test then examines
                        // the token that skip left behind.
                        break;
                }
            }
            // Every object must end in '}'. A stray token after a value, such as a name with no
            // comma before it, ends up here as a parse error.
            if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
        }

    }
}
