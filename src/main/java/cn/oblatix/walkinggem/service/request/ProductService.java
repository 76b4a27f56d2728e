/*
 * Builds requests for product and store details, the sell list, bidding and setting an address on
 * an order. Most classes put their arguments into a path passed to one getApi() method. Bid alone
 * fills the request map and passes that map instead of a path.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;

import retrofit2.Call;

public class ProductService {
    public static class GetProductDetail extends RSRequestBase {

        String id;

        public GetProductDetail(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().getProductDetail("/api/Product/getDetail/id/"+id) ;
        }
    }

    public static class GetProductList extends RSRequestBase {

        String id;

        public GetProductList(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // The id is sent to the Store detail path, not the Product one, e.g. id "3" gives
            // "/api/Store/getDetail/id/3".
            return getApi().getProductList("/api/Store/getDetail/id/"+id) ;
        }
    }

    /**
     * 流拍商品列表
     */
    public static class GetSellList extends RSRequestBase {

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().getSellList() ;
        }
    }

    public static class Bid extends RSRequestBase {

        String price;
        String id;

        public Bid(String price,String id) {
            this.price = price;
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // The target path goes under the "s" key next to "price", and fetchCall hands the
            // inherited requestMap to bid instead of a path string.
            request.put("s","/api/Auction/offer/id/"+id) ;
            request.put("price",price) ;
        }

        @Override
        public Call fetchCall() {
            return getApi().bid(requestMap) ;
        }
    }

    /**
     * 流拍后提货
     */
    public static class AddAddressInBid extends RSRequestBase {

        String orderId ;
        String addressId ;

        public AddAddressInBid(String orderId,String addressId) {
            this.orderId = orderId;
            this.addressId = addressId;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // The address id comes before the order id in the path although the constructor takes
            // the order id first: AddAddressInBid("5", "9") gives
            // "/api/Order/orderAddress/id/9/order_id/5".
            return getApi().addAddressInBid("/api/Order/orderAddress/id/"+addressId+"/order_id/"+orderId) ;
        }
    }
}
