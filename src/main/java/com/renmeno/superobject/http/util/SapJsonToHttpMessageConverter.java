package com.renmeno.superobject.http.util;

import com.google.gson.JsonObject;
import com.renmeno.superobject.http.dto.AbstractHttpMessageDto;
import com.renmeno.superobject.http.dto.DefaultHttpRequestDto;
import com.renmeno.superobject.http.dto.DefaultHttpResponseDto;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.MarshalUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**<pre>
 * HTTP 요청/응답 메시지 객체 변환기 (SAP Logical Message 용).
 *
 */
public final class SapJsonToHttpMessageConverter {

    private static final Class<? extends AbstractHttpMessageDto> concreteHttpReqMsgClass = DefaultHttpRequestDto.class;
    private static final Class<? extends AbstractHttpMessageDto> concreteHttpResMsgClass = DefaultHttpResponseDto.class;
    /**
     * A body without this field is read as a request; any value, even JSON null, makes it a
     * response.
     */
    private static final String reqResSeparatorFieldName = "statusCode";

    private SapJsonToHttpMessageConverter() {

    }

    /**
     * 역직렬화를 이용해 SAP와 Super App Server간 로지컬 메시지를 {@link AbstractHttpMessageDto}로 변환해 반환한다.<br>
     * JsonObject로 관리되는 {@link MessageObject}의 body를 변환한다.<br>
     * 역직렬화가 실패하는 경우, 정상 수신 메시지가 아니므로 예외를 던진다.
     *
     * @param messageObject bodyObject내 JsonObject가 포함되어있는 SAP와의 인바운드 메시지 객체.
     * @return 역직렬화에 성공한 HTTP 메시지 객체.
     */
    public static AbstractHttpMessageDto convert(MessageObject messageObject) {
        // A null message or body fails here, before any conversion.
        if (messageObject == null || messageObject.getBody() == null) {
            throw new RuntimeException("jsonObject must not be null.");
        }

        JsonObject jsonObject = messageObject.getBody().getAsJsonObject();

        boolean isRequest = false;
        if (jsonObject.get(reqResSeparatorFieldName) == null) {
            isRequest = true;
        }

        Class<? extends AbstractHttpMessageDto> targetConcreteHttpMsgClass = isRequest ? concreteHttpReqMsgClass:concreteHttpResMsgClass;
        // Deserialization failures are rethrown as a RuntimeException wrapping the cause.
        BodyObject httpMsgDto = getDeserialize(jsonObject, targetConcreteHttpMsgClass);

        // The byte buffer and URL parameters are copied from the old body onto the new DTO; an
        // empty parameter map is not copied.
        if (messageObject.getBody().getByteBuffer() != null) {
            assert httpMsgDto != null;
            httpMsgDto.setByteBuffer(messageObject.getBody().getByteBuffer());
        }

        if (messageObject.getBody().getUrlParamMap() != null) {
            if (messageObject.getBody().getUrlParamMap().size() != 0 && messageObject.getBody().getUrlParamMap() != null) {
                httpMsgDto.setUrlParamMap(messageObject.getBody().getUrlParamMap());
            }
        }
        // The body is replaced in place, so the caller's messageObject now holds the DTO.
        messageObject.setBody(httpMsgDto);

        return (AbstractHttpMessageDto) httpMsgDto;
    }

    /**
     *
     * @param jsonObject JSON 객체.
     * @param targetClass JSON 객체가 역직렬화 될 대상 클래스.
     * @return 역직렬화된 객체.
     */
    private static AbstractHttpMessageDto getDeserialize(JsonObject jsonObject, Class<? extends AbstractHttpMessageDto> targetClass) {
        try {
            return MarshalUtils.dslJson.get().deserialize(targetClass, new ByteArrayInputStream(jsonObject.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
