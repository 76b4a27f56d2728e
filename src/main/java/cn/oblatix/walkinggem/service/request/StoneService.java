/*
 * Builds requests for rough-stone listings, details, prices, payment, preform selection and
 * tracking. Each class keeps its constructor arguments and joins them into a RoughStream or Pay
 * path in fetchCall, and no class fills the request map. Several calls pair an id with an action
 * string that is copied into the path unchanged.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;
import com.mx.jalvovia.utils.ToolUtils;

import retrofit2.Call;

public class StoneService {
    public static class GetStoneList extends RSRequestBase {
        String page;

        public GetStoneList(String page) {
            this.page = page;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // page "2" yields "/api/RoughStream/getList/page/2"; the String is not checked or
            // formatted here.
            return getApi().getStoneList("/api/RoughStream/getList/page/"+page);
        }
    }

    public static class GetStoneResourse extends RSRequestBase {

        String id;

        public GetStoneResourse(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            return getApi().getStoneResource("/api/RoughStream/getDetail/id/"+id);
        }
    }

    public static class GetStonePrice extends RSRequestBase {
        String id;
        String action;

        public GetStonePrice(String id,String action) {
            this.id = id;
            this.action = action;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // For id "4" and action "x" the path is "/api/RoughStream/getPrice/id/4/action/x".
            return getApi().getStonePrice("/api/RoughStream/getPrice/id/"+id+"/action/"+action);
        }
    }

    public static class PayStone extends RSRequestBase {
        String id;
        String action;
        String content;

        /**
         * This constructor leaves content null, so fetchCall builds the shorter path without a
         * content segment.
         */
        public PayStone(String id,String action) {
            this.id = id;
            this.action = action;
        }

        public PayStone(String id, String action,String content) {
            this.id = id;
            this.action = action;
            this.content = content;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // The content segment is added only when ToolUtils.isEffective accepts content;
            // otherwise the path ends after the action, e.g. "/api/Pay/rough/id/4/action/x".
            return ToolUtils.isEffective(content)?
                    getApi().payStone("/api/Pay/rough/id/"+id+"/action/"+action+"/content/"+content):
                    getApi().payStone("/api/Pay/rough/id/"+id+"/action/"+action);
        }
    }

    /**
     * 流拍后预制
     */
    public static class PreformStone extends RSRequestBase {
        String id;
        String action;

        public PreformStone(String id,String action) {
            this.id = id;
            this.action = action;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // Uses the same id and action layout as the price path, under the RoughStream select
            // segment.
            return getApi().preformStone("/api/RoughStream/select/id/"+id+"/action/"+action);
        }
    }

    public static class TrackStone extends RSRequestBase {
        String id;

        public TrackStone(String id) {
            this.id = id;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }

        @Override
        public Call fetchCall() {
            // Only the id is sent; id "4" gives "/api/RoughStream/getStream/id/4".
            return getApi().trackStone("/api/RoughStream/getStream/id/"+id);
        }
    }
}
