/*
 * Teaches a DslJson instance to read and write TimeoutDto objects as JSON. configure registers a
 * single ObjectFormatConverter as binder, reader and writer for the type. Writing emits all nine
 * members in a fixed order, or, when the DslJson omits defaults, only the members that are
 * non-null, non-zero or true. Reading first tries a fast path that expects the members in that
 * same order, checking each name by weak hash and then by exact bytes. At the first name that
 * doesn't match, it drops to a hash-switch loop that accepts members in any order.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.BoolConverter;
import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.JsonReader;
import com.dslplatform.json.JsonWriter;
import com.dslplatform.json.NumberConverter;
import com.dslplatform.json.StringConverter;
import com.dslplatform.json.runtime.FormatConverter;

import java.io.IOException;
import java.nio.charset.Charset;

public class _TimeoutDto_DslJsonConverter implements Configuration {
	
	/**
	 * Used only to turn the member-name constants below into bytes once, at class load.
	 */
	private static final Charset utf8 = Charset.forName("UTF-8");
	
	/**
	 * Registering the same converter three times sends binding into an existing instance, reading
	 * a new instance and writing through this one class.
	 */
	public void configure(DslJson json) {
	    final ObjectFormatConverter objectConverter = new ObjectFormatConverter(json);
	    json.registerBinder(TimeoutDto.class, objectConverter);
	    json.registerReader(TimeoutDto.class, objectConverter);
	    json.registerWriter(TimeoutDto.class, objectConverter);
	  }
	
	public static final class ObjectFormatConverter implements FormatConverter<TimeoutDto>, JsonReader.BindObject<TimeoutDto> {
	    /**
	     * Key and value both use the string converters, so urlParamMap is read and written as a
	     * JSON object with string keys and string values.
	     */
	    private final JsonReader.ReadObject<String> key_reader_urlParamMap;
	    private final JsonWriter.WriteObject<String> key_writer_urlParamMap;
	    
	    private final JsonReader.ReadObject<String> value_reader_urlParamMap;
	    private final JsonWriter.WriteObject<String> value_writer_urlParamMap;
	    private final DslJson dslJson;
	    /**
	     * Copied from omitDefaults once, at construction, so a later change to that flag on the
	     * DslJson has no effect on this converter.
	     */
	    private final boolean alwaysSerialize;

	    public ObjectFormatConverter(final DslJson json) {
	      this.alwaysSerialize = !json.omitDefaults;
	      this.dslJson = json;
	      this.key_reader_urlParamMap = StringConverter.READER;
	      this.key_writer_urlParamMap = StringConverter.WRITER;
	      this.value_reader_urlParamMap = StringConverter.READER;
	      this.value_writer_urlParamMap = StringConverter.WRITER;
	      
	    }
	    
	    @Override
		public TimeoutDto read(final JsonReader reader) throws IOException {
			// A JSON null yields null without allocating an instance.
			if (reader.wasNull()) return null;
	
			// A fresh instance means any member absent from the input keeps whatever value the
			// TimeoutDto constructor gives it.
			final TimeoutDto instance = new TimeoutDto();
			return bind(reader, instance);
		}
	    
	    /**
	     * The quoted_ arrays hold a key plus its colon and are used by writeContentFull. Every one
	     * except the first starts with a comma, because exceptionMessage is always written first,
	     * so the full form never needs a separator check. The name_ arrays hold bare names, used
	     * by writeContentMinimal and by wasLastName in bindContent.
	     */
	    private final static byte[] quoted_exceptionMessage = "\"exceptionMessage\":".getBytes(utf8);
		private final static byte[] name_exceptionMessage = "exceptionMessage".getBytes(utf8);
		private final static byte[] quoted_timeout = ",\"timeout\":".getBytes(utf8);
		private final static byte[] name_timeout = "timeout".getBytes(utf8);
		private final static byte[] quoted_responseMessage = ",\"responseMessage\":".getBytes(utf8);
		private final static byte[] name_responseMessage = "responseMessage".getBytes(utf8);
		private final static byte[] quoted_urlParamMap = ",\"urlParamMap\":".getBytes(utf8);
		private final static byte[] name_urlParamMap = "urlParamMap".getBytes(utf8);
		private final static byte[] quoted_stackTrace = ",\"stackTrace\":".getBytes(utf8);
		private final static byte[] name_stackTrace = "stackTrace".getBytes(utf8);
		private final static byte[] quoted_nid = ",\"nid\":".getBytes(utf8);
		private final static byte[] name_nid = "nid".getBytes(utf8);
		private final static byte[] quoted_appId = ",\"appId\":".getBytes(utf8);
		private final static byte[] name_appId = "appId".getBytes(utf8);
		private final static byte[] quoted_appName = ",\"appName\":".getBytes(utf8);
		private final static byte[] name_appName = "appName".getBytes(utf8);
		private final static byte[] quoted_saveException = ",\"saveException\":".getBytes(utf8);
		private final static byte[] name_saveException = "saveException".getBytes(utf8);
		
		
	    @Override
	  	public final void write(final JsonWriter writer, final TimeoutDto instance) {
			// A null instance is written as the JSON literal null.
			if (instance == null) writer.writeNull();
			else {
				writer.writeByte((byte) '{');

				// The full form always writes at least one member and never leaves a trailing
				// comma, so the closing brace is simply appended.
				if (alwaysSerialize) {
					writeContentFull(writer, instance);
					writer.writeByte((byte) '}');
				} else if (writeContentMinimal(writer, instance)) {
					// writeContentMinimal leaves a comma after every member, and overwriting that
					// last byte turns it into the closing brace. For example, with only nid set to
					// 5 the buffer holds {"nid":5, and this becomes {"nid":5}.
					writer.getByteBuffer()[writer.size() - 1] = (byte) '}';
				} else {
					// Nothing was written, so there is no comma to replace and the result is {}.
					writer.writeByte((byte) '}');
				}
			}		  
	  	}
		
		@Override
		public void writeContentFull(final JsonWriter writer, final TimeoutDto instance) {

			writer.writeAscii(quoted_exceptionMessage);
			if (instance.getExceptionMessage() == null) writer.writeNull();
			else StringConverter.serialize(instance.getExceptionMessage(), writer);
	
			writer.writeAscii(quoted_timeout);
			if (instance.getTimeout() == null) writer.writeNull();
			else StringConverter.serialize(instance.getTimeout(), writer);
	
			writer.writeAscii(quoted_responseMessage);
			if (instance.getResponseMessage() == null) writer.writeNull();
			else StringConverter.serialize(instance.getResponseMessage(), writer);

			writer.writeAscii(quoted_urlParamMap);
			if (instance.getUrlParamMap() == null) writer.writeNull();
			else writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
			
			writer.writeAscii(quoted_stackTrace);
			if (instance.getStackTrace() == null) writer.writeNull();
			else StringConverter.serialize(instance.getStackTrace(), writer);

			writer.writeAscii(quoted_nid);
			// nid and saveException have no null branch and are always written, as a number and a
			// boolean.
			NumberConverter.serialize(instance.getNid(), writer);

			writer.writeAscii(quoted_appId);
			if (instance.getAppId() == null) writer.writeNull();
			else StringConverter.serialize(instance.getAppId(), writer);

			writer.writeAscii(quoted_appName);
			if (instance.getAppName() == null) writer.writeNull();
			else StringConverter.serialize(instance.getAppName(), writer);
 
			writer.writeAscii(quoted_saveException);
			BoolConverter.serialize(instance.getSaveException(), writer);
		}
		
		@Override
		public boolean writeContentMinimal(final JsonWriter writer, final TimeoutDto instance) {

			boolean hasWritten = false;
			if (instance.getExceptionMessage() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_exceptionMessage);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getExceptionMessage(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getTimeout() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_timeout);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getTimeout(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getResponseMessage() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_responseMessage);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getResponseMessage(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getUrlParamMap() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_urlParamMap);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				writer.serialize(instance.getUrlParamMap(), key_writer_urlParamMap, value_writer_urlParamMap);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getStackTrace() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_stackTrace);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getStackTrace(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Zero is treated as the default and omitted, so a zero nid produces no key at all.
			if (instance.getNid() != 0) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_nid);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				NumberConverter.serialize(instance.getNid(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getAppId() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_appId);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getAppId(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			if (instance.getAppName() != null) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_appName);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				StringConverter.serialize(instance.getAppName(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			// Only true is written; false is treated as the default and left out.
			if (instance.getSaveException()) {
				writer.writeByte((byte) '"');
				writer.writeAscii(name_saveException);
				writer.writeByte((byte) '"');
				writer.writeByte((byte) ':');
				BoolConverter.serialize(instance.getSaveException(), writer);
				writer.writeByte((byte) ',');
				hasWritten = true;
			}
			return hasWritten;
		}

	    @Override
	    public TimeoutDto bind(final JsonReader reader, final TimeoutDto instance) throws IOException {

	    	if (reader.last() != '{') throw reader.newParseError("Expecting '{' for object start");

	    	reader.getNextToken();
		    bindContent(reader, instance);
		    return instance;
	    }

	    @Override
	    public TimeoutDto readContent(final JsonReader reader) throws IOException {

	    	final TimeoutDto instance = new TimeoutDto();
	    	bindContent(reader, instance);
	    	return instance;
	    }

	    /**
	     * The fast path reads members in the order writeContentFull produces. Any name out of that
	     * order, unknown or missing hands the rest of the object to bindSlow. The current name has
	     * already been read at that point, so bindSlow starts from it.
	     */
	    public void bindContent(final JsonReader reader, final TimeoutDto instance) throws IOException {

	    	byte nextToken = reader.last();
		    // An empty object leaves the instance untouched.
		    if (nextToken == '}') return;
		    
		    final int name = reader.fillNameWeakHash();
		    
	    	// The weak hash is a cheap first test. wasLastName then compares the exact bytes, so a
	    	// different name that happens to share the weak hash still goes to bindSlow.
	    	if (name == 1684 && reader.wasLastName(name_exceptionMessage)) {
				reader.getNextToken();
				instance.setExceptionMessage(StringConverter.READER.read(reader));
				// After a value, the next token must be ',' or '}'; the checks that follow reject
				// anything else.
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 0);
				return;
			}
		    
		    if (nextToken == '}') return;
	        // Each of the following blocks repeats this pattern for the next member in the fixed
	        // order.
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 775 && reader.wasLastName(name_timeout)) {
				reader.getNextToken();
				instance.setTimeout(StringConverter.READER.read(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 1);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 1588 && reader.wasLastName(name_responseMessage)) {
				reader.getNextToken();
				instance.setResponseMessage(StringConverter.READER.read(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 2);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

		    reader.getNextToken();
		    if (reader.fillNameWeakHash() == 1122 && reader.wasLastName(name_urlParamMap)) {
				reader.getNextToken();
				// Reads a JSON object into a map using the string key and value readers.
				instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 3);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 1029 && reader.wasLastName(name_stackTrace)) {
				reader.getNextToken();
				instance.setStackTrace(StringConverter.READER.read(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 4);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 315 && reader.wasLastName(name_nid)) {
				reader.getNextToken();
				// nid is read as an int.
				instance.setNid(NumberConverter.deserializeInt(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 5);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 494 && reader.wasLastName(name_appId)) {
				reader.getNextToken();
				instance.setAppId(StringConverter.READER.read(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 6);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 706 && reader.wasLastName(name_appName)) {
				reader.getNextToken();
				instance.setAppName(StringConverter.READER.read(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 7);
				return;
			}
		    
		    if (nextToken == '}') return;
	        if (nextToken != ',') throw reader.newParseError("Expecting ',' for other mandatory properties");

	        reader.getNextToken();
	        if (reader.fillNameWeakHash() == 1374 && reader.wasLastName(name_saveException)) {
				reader.getNextToken();
				// saveException is read as a JSON boolean.
				instance.setSaveException(BoolConverter.deserialize(reader));
				nextToken = reader.getNextToken();
			} else {
				bindSlow(reader, instance, 8);
				return;
			}
		    
		    // A comma after the ninth member means further members follow, whether unknown or
		    // repeated. fillNameWeakHash reads that name and its hash, and bindSlow handles the
		    // rest, including the closing-brace check.
		    if (nextToken == '}') return;
	        if (nextToken == ',') {
	        	reader.getNextToken();
	        	reader.fillNameWeakHash();
	        	bindSlow(reader, instance, 9);
	        }
	        // Reached when no extra members follow, and it makes sure the object is properly
	        // closed.
	        if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
	    }


		/**
		 * Dispatches the already-read first name through getLastHash, then handles each further
		 * comma-separated member through fillName. Each branch uses the same value reader as the
		 * fast path. A repeated key calls its setter again, so the last occurrence wins.
		 */
		private void bindSlow(final JsonReader reader, final TimeoutDto instance, final int index) throws IOException {
		
			// Each case constant selects the setter in its branch. The same constants appear in
			// the loop below, and both switches must change together if a member is added or
			// renamed.
			switch (reader.getLastHash()) {
			case 2088257685:
				// The first getNextToken steps past the colon to the value, and the second moves
				// to the ',' or '}' that follows it.
				reader.getNextToken(); instance.setExceptionMessage(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case -1745452152:
				reader.getNextToken(); instance.setTimeout(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1489618813:
				reader.getNextToken(); instance.setResponseMessage(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 447252767:
				reader.getNextToken(); instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
				reader.getNextToken();
				break;
			case -543477444:
				reader.getNextToken(); instance.setStackTrace(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 363070852:
				reader.getNextToken(); instance.setNid(NumberConverter.deserializeInt(reader));
				reader.getNextToken();
				break;
			case 1175939329:
				reader.getNextToken(); instance.setAppId(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 2037008455:
				reader.getNextToken(); instance.setAppName(StringConverter.READER.read(reader));
				reader.getNextToken();
				break;
			case 1388004393:
				reader.getNextToken(); instance.setSaveException(BoolConverter.deserialize(reader));
				reader.getNextToken();
				break;
			// An unrecognised name has its value skipped, so extra members are ignored rather than
			// rejected.
			default:
				reader.getNextToken();
				reader.skip();
				break;
			}
			// Keeps going while members remain. The switch always leaves the reader on the token
			// after a value, so the loop ends at '}' or on any other token.
			while(reader.last() == ',') {
				reader.getNextToken();
				// fillName reads the next member name and returns its hash for the switch.
				switch (reader.fillName()) {
				case 2088257685:
					reader.getNextToken(); instance.setExceptionMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case -1745452152:
					reader.getNextToken(); instance.setTimeout(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1489618813:
					reader.getNextToken(); instance.setResponseMessage(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 447252767:
					reader.getNextToken(); instance.setUrlParamMap(reader.readMap(key_reader_urlParamMap, value_reader_urlParamMap));
					reader.getNextToken();
					break;
				case -543477444:
					reader.getNextToken(); instance.setStackTrace(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 363070852:
					reader.getNextToken(); instance.setNid(NumberConverter.deserializeInt(reader));
					reader.getNextToken();
					break;
				case 1175939329:
					reader.getNextToken(); instance.setAppId(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 2037008455:
					reader.getNextToken(); instance.setAppName(StringConverter.READER.read(reader));
					reader.getNextToken();
					break;
				case 1388004393:
					reader.getNextToken(); instance.setSaveException(BoolConverter.deserialize(reader));
					reader.getNextToken();
					break;
				default:
					reader.getNextToken();
					reader.skip();
					break;
				}
			}
			// Whatever ended the loop must be the closing brace; any other token is a parse error.
			if (reader.last() != '}') throw reader.newParseError("Expecting '}' for object end");
		}
	}
}
