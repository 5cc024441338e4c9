/*
 * Combines SAP request decoding and response encoding into one duplex handler for a server
 * pipeline.
 */
package com.renmeno.superobject.codec;

import io.netty.channel.CombinedChannelDuplexHandler;

public class SapServerCodec  extends CombinedChannelDuplexHandler<SapServerRequestDecoder, SapServerResponseEncoder> {
    public SapServerCodec() {
        super(new SapServerRequestDecoder(), new SapServerResponseEncoder());
    }
}
