// Stand-in for com.xiaomi.hy.dj.pb.HttpTransfer (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public class HttpTransfer {
    public static class ResponseInfo {
        private int code;
        private ByteString body = ByteString.EMPTY;

        /**
         * This build receives no MiLink transfer, so there is nothing to parse.
         */
        public static ResponseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            throw new InvalidProtocolBufferException("no MiLink transfer in this build");
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body.toStringUtf8();
        }

        public ByteString getBodyBytes() {
            return body;
        }
    }
}
