/*
 * Groups one request class per server call for the cart, auction and order screens. Each class
 * keeps its constructor arguments and, in fetchCall, joins them into a slash-separated path that
 * it passes to one method from getApi(), such as modifyCart or modifyOrder. Every fillInParameter
 * here is left empty, so all arguments travel in the path and none in the request map. Values are
 * concatenated unescaped, so a null argument becomes the text "null" and a value containing "/"
 * adds extra path segments.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;

import retrofit2.Call;

public class OrderService {

    /**
     * 删除购物车中的某个宝石
     */
    public static class DeleteCart extends RSRequestBase {
        private String productId;
        public DeleteCart(String productId) {
            this.productId = productId;
        }
        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // For productId "12" the path is "/api/Cart/delete/product_id/12"; delete, change,
            // select and add all go through modifyCart, so only the path picks the operation.
            return getApi().modifyCart("/api/Cart/delete/product_id/"+productId);
        }
    }

    /**
     * 修改购物车中的某个宝石的数量
     */
    public static class ChangeCart extends RSRequestBase {
        private String productId;
        private int num;
        public ChangeCart(String productId,int num) {
            this.productId = productId;
            this.num = num;
        }
        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // The int is printed in decimal, so ChangeCart("12", 3) yields
            // "/api/Cart/change/product_id/12/quantity/3"; no range check is made, so 0 or a
            // negative count is sent as is.
            return getApi().modifyCart("/api/Cart/change/product_id/"+productId+"/quantity/"+num);
        }
    }
    /**
     * 购物车选择操作
     */
    public static class SelectCart extends RSRequestBase {

        private String productId;
        public SelectCart(String productId) {
            this.productId = productId;
        }
        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().modifyCart("/api/Cart/select/product_id/"+productId);
        }
    }
    /**
     * 购物车全选或全不选操作
     */
    public static class SelectAllCart extends RSRequestBase {

        private boolean isAllSelect;
        public SelectAllCart(boolean isAllSelect) {
            this.isAllSelect = isAllSelect;
        }
        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // true picks "/api/Cart/selectAllTrue/" and false picks "/api/Cart/selectAllFalse/";
            // both keep the trailing slash and both go through the same modifyCart call.
            return isAllSelect?getApi().modifyCart("/api/Cart/selectAllTrue/"):getApi().modifyCart("/api/Cart/selectAllFalse/") ;
        }
    }

    /**
     * 加入购物车
     */
    public static class AddCart extends RSRequestBase {

        private String productId;
        private int quantity;
        public AddCart(String productId,int quantity) {
            this.productId = productId;
            this.quantity = quantity;
        }
        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // AddCart("12", 2) gives "/api/Cart/addProduct/product_id/12/quantity/2", the same
            // shape as the change path but with the addProduct segment.
            return getApi().modifyCart("/api/Cart/addProduct/product_id/"+productId+"/quantity/"+quantity) ;
        }
    }

    /**
     * 竞拍记录
     */
    public static class GetBidHistory extends RSRequestBase {

        String id;

        public GetBidHistory(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // Reads the offer history for one auction id through getBidHistory rather than
            // modifyCart.
            return getApi().getBidHistory("/api/Auction/offerHistory/id/"+id) ;
        }
    }

    /**
     * 拍卖前查询价格
     */
    public static class GetBidLastPrice extends RSRequestBase {

        String id;

        public GetBidLastPrice(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().getBidLastPrice("/api/Auction/getLastPrice/id/"+id) ;
        }
    }

    /**
     * 获取正在竞拍的宝石
     */
    public static class GetBidList extends RSRequestBase {

        /**
         * page is a String inserted as given, so the caller formats the number; page "1" gives
         * "/api/Auction/getMyList/page/1".
         */
        String page;

        public GetBidList(String page) {
            this.page = page;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().getBidList("/api/Auction/getMyList/page/"+page) ;
        }
    }

    /**
     * 获取购物车列表
     */
    public static class GetCartList extends RSRequestBase {

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // No path or argument is passed here, unlike the other cart calls, which all name
            // their path.
            return getApi().getCartList();
        }
    }

    public static class FinishOrder extends RSRequestBase {

        String orderId;

        public FinishOrder(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // Finishing and returning an order both go through modifyOrder and differ only in the
            // finishOrder or returnOrder segment.
            return getApi().modifyOrder("/api/Order/finishOrder/order_id/"+orderId);
        }
    }

    /**
     * 退货
     */
    public static class CancelOrder extends RSRequestBase {

        String orderId;

        public CancelOrder(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().modifyOrder("/api/Order/returnOrder/order_id/"+orderId);
        }
    }

    /**
     * 获取订单列表
     */
    public static class GetOrderList extends RSRequestBase {

        String page;

        public GetOrderList(String page) {
            this.page = page;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // As in GetBidList, page is a String placed after "/page/", e.g.
            // "/api/Order/getList/page/2".
            return getApi().getOrderList("/api/Order/getList/page/"+page);
        }
    }

    /**
     * 获取订单信息
     */
    public static class InitOrder extends RSRequestBase {

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        /**
         * Just implement this method to return your RetrofitAPI method.
         */
        @Override
        public Call fetchCall() {
            // As in GetCartList, initCheckout is called with no path or arguments.
            return getApi().initCheckout();
        }
    }
}
