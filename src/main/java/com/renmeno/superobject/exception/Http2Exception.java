package com.renmeno.superobject.exception;

/**
 * HTTP/2 프레임 해석 중 발생하는 예외.<br>
 * 오류가 발생한 stream id와 RST_STREAM 프레임에 실을 오류 코드를 함께 가진다.
 *
 */
public class Http2Exception extends Exception {

    /**
     * HTTP/2 오류 코드 (RFC 7540 7장).<br>
     * RST_STREAM 프레임의 4 byte 오류 코드로 바로 쓸 수 있도록 {@link #code()}는 int를 반환한다.
     */
    public enum Http2Error {
        NO_ERROR(0x0),
        PROTOCOL_ERROR(0x1),
        INTERNAL_ERROR(0x2),
        FLOW_CONTROL_ERROR(0x3),
        SETTINGS_TIMEOUT(0x4),
        STREAM_CLOSED(0x5),
        FRAME_SIZE_ERROR(0x6),
        REFUSED_STREAM(0x7),
        CANCEL(0x8),
        COMPRESSION_ERROR(0x9),
        CONNECT_ERROR(0xA),
        ENHANCE_YOUR_CALM(0xB),
        INADEQUATE_SECURITY(0xC),
        HTTP_1_1_REQUIRED(0xD);

        private final int code;

        Http2Error(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    private final Http2Error errorCode;
    private final int streamId;

    public Http2Exception(Http2Error errorCode, int streamId, String message) {
        super(message);
        this.errorCode = errorCode;
        this.streamId = streamId;
    }

    public Http2Error getErrorCode() {
        return errorCode;
    }

    public int getStreamId() {
        return streamId;
    }
}
