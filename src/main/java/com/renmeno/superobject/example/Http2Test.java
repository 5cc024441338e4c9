/*
 * Example service that handles a message either as HTTP or as a plain JSON body, depending on the
 * sub-protocol of the current context. On the HTTP path it parses a full HTTP message, answering
 * with a stream reset or a bad request when parsing fails. It then decodes the content per
 * Content-Encoding, prints it (mapping JSON onto TestInDtoPublic) and replies "Hello, World!" as
 * text/plain. On the other path it greets by userName and replies with a JSON body that passes
 * back any byte buffer.
 */
package com.renmeno.superobject.example;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.example.dto.TestInDtoPublic;
import com.renmeno.superobject.exception.Http2Exception;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.HttpParsingUtils;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpMessage;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import org.slf4j.Logger;

public class Http2Test extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(Http2Test.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        System.out.println("SimpleService called...");

        System.out.println("SUBPROTOCOL: " + getCurrentContext().getSubProtocol());
        // Only the HTTP1 and HTTP2 sub-protocols take the HTTP path; every other value goes to the
        // JSON branch.
        if(getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP1) || getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP2)) {
            System.out.println("Handle as HTTP");

            System.out.println("== Incoming HTTP message ==");

            FullHttpMessage httpMessage;
            try {
                httpMessage = message.getAsFullHttpMessage(this);
            } catch (Http2Exception e) {
                // An Http2Exception carries a stream id and error code, so only that stream is
                // reset rather than answered with a bad request.
                setReply(HttpParsingUtils.sendResetStream(e.getStreamId(), e.getErrorCode().code()));
                return;
            } catch (Exception e) {
                setReply(HttpParsingUtils.sendBadRequest());
                return;
            }
            // copiedBuffer copies the readable bytes into a new heap buffer, and its backing array
            // feeds every decoder below.
            byte[] compressedContents = Unpooled.copiedBuffer(httpMessage.content()).array(); // save compressed contents (bytebuf consumed)
            System.out.println(httpMessage);

            // Requests print their method; anything that is not a FullHttpRequest is treated as a
            // FullHttpResponse and prints its status code.
            if(httpMessage instanceof FullHttpRequest) {
                HttpMethod method = ((FullHttpRequest)httpMessage).method();
                System.out.println(method.name());
            } else {
                HttpResponseStatus statusCode = ((FullHttpResponse)httpMessage).status();
                System.out.println(statusCode.code());
            }
            HttpHeaders httpHeaders = httpMessage.headers();
            // A missing header means identity, so an unencoded body is copied through unchanged.
            String encodingType = httpHeaders.get(HttpHeaderNames.CONTENT_ENCODING, "identity");    // default value

            // get Content-Type header
            String contentType = HttpUtil.getMimeType(httpMessage) == null ? "" : HttpUtil.getMimeType(httpMessage).toString();
            // Charset comes from the Content-Type charset parameter, else UTF-8; it decodes the
            // body text and encodes the reply.
            Charset charset = HttpUtil.getCharset(httpMessage, StandardCharsets.UTF_8);

            // decode data based on Content-Encoding header
            if (httpMessage.content()!=null && httpMessage.content().isReadable()) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                // Encoding names match case-insensitively; gzip data is read in 1024-byte chunks
                // until read returns -1.
                if(encodingType.equalsIgnoreCase("gzip")) {
                    System.out.println("start gzip decoding...");
                    GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressedContents));
                    int byteSize;
                    while((byteSize = gzipInputStream.read(temp)) != -1) {
                        byteArrayOutputStream.write(temp, 0, byteSize);
                    }
                    gzipInputStream.close();
                    byteArrayOutputStream.close();
                }
                else if(encodingType.equalsIgnoreCase("deflate")) {
                    System.out.println("start deflate...");

                    Inflater inflater = new Inflater(true);    // nowrap=true: raw deflate data without zlib header and trailer
                    inflater.setInput(compressedContents);

                    // A zero-byte step that needs more input or a dictionary means the stream was
                    // cut short, so the inflater is freed and an exception thrown instead of
                    // looping forever.
                    while(!inflater.finished()) {
                        int byteSize = inflater.inflate(temp);
                        if(byteSize == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                            inflater.end();
                            throw new Exception("Incomplete deflate data");
                        }
                        byteArrayOutputStream.write(temp, 0, byteSize);
                    }
                    byteArrayOutputStream.close();
                    inflater.end();
                }
                else if(encodingType.equalsIgnoreCase("identity")) {
                    byteArrayOutputStream.write(compressedContents);
                    byteArrayOutputStream.close();
                }
                else {
                    // Any other encoding, for example br, throws before any reply is set.
                    throw new Exception("Unsupported Content-Encoding: " + encodingType);
                }

                // Handle with data by Content-Type
                if(contentType.equalsIgnoreCase("application/json")) {
                    // getMimeType drops parameters, so "application/json; charset=utf-8" still
                    // matches; strip trims whitespace before Gson maps the text.
                    String jsonData = byteArrayOutputStream.toString(charset).strip();

                    TestInDtoPublic dto = new TestInDtoPublic();
                    dto = new Gson().fromJson(jsonData, dto.getClass());
                    System.out.println(jsonData);

                    System.out.println("YOUR MESSAGE: " + dto.message);
                } else {
                    System.out.println("CONTENTS: " + byteArrayOutputStream.toString(charset));
                }
            }

            // Send response
            FullHttpResponse response = new DefaultFullHttpResponse(httpMessage.protocolVersion().equals(HttpVersion.HTTP_1_1) ? HttpVersion.HTTP_1_1 : HttpVersion.valueOf("HTTP/2.0"), HttpResponseStatus.OK, Unpooled.wrappedBuffer("Hello, World!".getBytes(charset)));
            // HTTP/1.1 is mirrored and any other version is labelled HTTP/2.0; the Content-Type
            // names the same charset that encoded the body.
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=" + charset);
            // Length is the encoded byte count, 13 for "Hello, World!" in UTF-8.
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());

            setReply(response);

            // Releases the parsed message's reference-counted content once the reply has been set.
            httpMessage.release();
        } else {
            System.out.println("Handle as SAP");
            // Non-HTTP messages are read as JSON; a present userName must be a JSON primitive for
            // getAsString.
            JsonObject request = message.getAsJsonObject();
            if(request.has("userName"))
                System.out.println("Hello, " + request.get("userName").getAsString());
            else
                System.out.println("Hello, This is Http Test");

            DefaultBodyObject response = new DefaultBodyObject();
            JsonObject resp = new JsonObject();
            response.setJsonObject(resp);

            // Any binary payload of the request is passed back on the reply.
            if(message.getByteBuffer() != null)
                response.setByteBuffer(message.getByteBuffer());

            resp.addProperty("Hello", "World!");
            setReply(response);
        }
    }

    @Override
    public void completeService() {
    }
}
