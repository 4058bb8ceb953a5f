// Stand-in for com.xiaomi.gamecenter.milink.msg.LoginProto (the Xiaomi game-centre SDK's login messages, served by no
// registry): only the replies and members that this tree reads, as plain holders (no wire format).
package com.xiaomi.gamecenter.milink.msg;

public final class LoginProto {
    private LoginProto() {
    }

    /** The anonymous login's reply. */
    public static final class AnonymousLoginV2Rsp {
        private final int retCode;
        private final long openId;
        private final long fuid;
        private final String session;
        private final String unionId;

        public AnonymousLoginV2Rsp(int retCode, long openId, long fuid, String session, String unionId) {
            this.retCode = retCode;
            this.openId = openId;
            this.fuid = fuid;
            this.session = session;
            this.unionId = unionId;
        }

        public int getRetCode() {
            return retCode;
        }

        public long getOpenId() {
            return openId;
        }

        public long getFuid() {
            return fuid;
        }

        public String getSession() {
            return session;
        }

        public String getUnionId() {
            return unionId;
        }
    }

    /** The service token request's reply. */
    public static final class GetServiceTokenRsp {
        private final int retCode;
        private final String serviceToken;

        public GetServiceTokenRsp(int retCode, String serviceToken) {
            this.retCode = retCode;
            this.serviceToken = serviceToken;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getServiceToken() {
            return serviceToken;
        }
    }
}
