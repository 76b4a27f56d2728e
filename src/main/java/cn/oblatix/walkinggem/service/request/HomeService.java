/*
 * Groups four parameterless requests, each an RSRequestBase subclass whose fetchCall returns the
 * matching Call from getApi() and whose fillInParameter adds nothing.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;

import com.mx.jalvovia.service.base.RequestMap;

import retrofit2.Call;

public class HomeService {


    /**
     * 进入App时展示的闪屏页
     */
    public static class GetSplash extends RSRequestBase {

        /**
         * getSplash takes no arguments, so nothing placed in the inherited request map reaches
         * this call.
         */
        @Override
        public Call fetchCall() {
            return getApi().getSplash();
        }

        /**
         * Left empty because the splash, store list, live room list and home page calls all take
         * no parameters.
         */
        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取商店列表
     */
    public static class GetStoreList extends RSRequestBase {

        @Override
        public Call fetchCall() {
            return getApi().getStoreList();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取直播间列表
     */
    public static class GetLiveRoomList extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getLiveRoomList();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取首页数据
     */
    public static class GetHomePage extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getHomePage();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }
}
