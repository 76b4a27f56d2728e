/*
 * Wraps three payment-step calls: reading an order's detail, paying an order and confirming a
 * delivery address. Each class takes one id and builds its path in fetchCall, while
 * fillInParameter stays empty.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;

import retrofit2.Call;

public class PayService {
    public static class OrderPayGetDetail extends RSRequestBase {

        String id;

        public OrderPayGetDetail(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // The id fills the order_id segment, so id "7" gives
            // "/api/Order/getDetail/order_id/7".
            return getApi().orderPayGetDetail("/api/Order/getDetail/order_id/"+id);
        }
    }


    /**
     * 支付统一接口
     */
    public static class OrderPay extends RSRequestBase {

        String id;

        public OrderPay(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().payOrder("/api/Pay/order/order_id/"+id);
        }
    }

    public static class OrderPayConfirmAddress extends  RSRequestBase{

        String id;

        public OrderPayConfirmAddress(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // Here the id is an address id, and it goes to a Cart path rather than an Order or Pay
            // path.
            return getApi().confirmAddress("/api/Cart/confirm/address_id/"+id);
        }
    }

}
