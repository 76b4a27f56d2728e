/*
 * fastjson binds use_balance and frozen_balance inside info to two strings. A caller that adds or
 * compares them must parse them first, for example with BigDecimal so cents stay exact.
 */
package cn.oblatix.walkinggem.service.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's wallet, as returned by getWallet. Balances are strings as the server sends them.
 */
public class MyWalletResponse {

    /**
     * Null when the reply has no info object, so check it before reading the balances.
     */
    @JSONField(name = "info")
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        @JSONField(name = "use_balance")
        private String use_balance;

        @JSONField(name = "frozen_balance")
        private String frozen_balance;

        public String getUse_balance() {
            return use_balance;
        }

        public void setUse_balance(String use_balance) {
            this.use_balance = use_balance;
        }

        public String getFrozen_balance() {
            return frozen_balance;
        }

        public void setFrozen_balance(String frozen_balance) {
            this.frozen_balance = frozen_balance;
        }
    }
}
