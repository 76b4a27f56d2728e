/*
 * Builds the account, address, wallet and payment requests as RSRequestBase subclasses, each
 * pairing a fetchCall that picks an api method with a fillInParameter that fills the request map.
 * Many classes write their values into the inherited requestMap and pass it to the api. Others put
 * ids or amounts into a path string built in fetchCall, and uploadImg builds its own multipart
 * map. Constructor arguments are stored without checks.
 */
package cn.oblatix.walkinggem.service.request;

import cn.oblatix.walkinggem.service.framework.RSRequestBase;
import cn.oblatix.walkinggem.service.models.AddressInfo;

import com.alibaba.fastjson.JSONArray;
import com.mx.jalvovia.service.base.RequestMap;
import com.mx.jalvovia.utils.ToolUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MemberService {
    public static class uploadImg extends RSRequestBase {
        String imagePath;

        /**
         * Only the path is stored; whether the file exists is checked only when fetchCall runs.
         */
        public uploadImg(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }


        @Override
        public Call fetchCall() {
            // This local map shadows the inherited requestMap, which is why fillInParameter stays
            // empty: nothing put there would reach uploadImg.
            Map<String, RequestBody> requestMap = new HashMap<>();
            File file = new File(imagePath);
            // A missing file is skipped rather than reported, so the call is still made with an
            // empty map.
            if (file.exists()) {
                RequestBody rBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The key closes the part name and appends a filename. When getFileName yields
                // photo.jpg, a form-data header written as name="<key>" therefore reads
                // name="image"; filename="photo.jpg".
                requestMap.put("image\"; filename=\"" + ToolUtils.getFileName(imagePath) + "\"", rBody);
            }
            return getApi().uploadImg(requestMap);
        }
    }

    /**
     * 保存个人信息
     */
    public static class saveUserInfo extends RSRequestBase {
        String nickName, avatarId;
        List<String> tags;

        /**
         * The arguments come in a different order from the fields: nickname first, then the tag
         * list, then the avatar id.
         */
        public saveUserInfo(String nickName, List<String> tags, String avatarId) {
            this.avatarId = avatarId;
            this.nickName = nickName;
            this.tags = tags;
        }

        @Override
        public Call fetchCall() {
            return getApi().saveUserInfo(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // nickname is always put, even when null or empty; only avatarId gets the isEffective
            // check.
            request.put("nickname", nickName);
            // avatar_id is sent only when isEffective accepts it; otherwise the key is left out.
            if (ToolUtils.isEffective(avatarId)) {
                request.put("avatar_id", avatarId);
            }
            // Tags are copied one by one into a fastjson JSONArray placed under tag. An empty list
            // sends an empty array, and a null list throws NullPointerException in the loop.
            JSONArray ja = new JSONArray();
            for (String item : tags) {
                ja.add(item);
            }
            request.put("tag", ja);
        }
    }

    /**
     * 获取标签列表
     */
    public static class getTagList extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getTagList();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 钱包金额与账户信息提交
     */
    public static class chargeWallet extends RSRequestBase {
        private String count, account, name;

        public chargeWallet(String count, String account, String name) {
            this.account = account;
            this.count = count;
            this.name = name;
        }

        @Override
        public Call fetchCall() {

            // The amount, account and name are joined into the path in that order: count 100,
            // account a1 and name n1 give /api/Wallet/walletAbstract/total/100/account/a1/name/n1.
            return getApi().chargeWallet("/api/Wallet/walletAbstract/total/"+count+"/account/"+account+"/name/"+name);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取钱包
     */
    public static class getWallet extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getWallet();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 获取省市区信息
     */
    public static class ZoneList extends RSRequestBase {
        /**
         * parentId names the entry of the level above, and it is ignored when page is 0.
         */
        String parentId;
        int page;

        public ZoneList(String parentId, int page) {
            this.parentId = parentId;
            this.page = page;
        }

        @Override
        public Call fetchCall() {
            Call call = null;
            // page selects the level: 0 loads the top list without a parent, 1 the cities under
            // parentId, 2 the areas under parentId. For example, page 1 with parentId 12 requests
            // /api/Address/city/id/12.
            switch (page) {
                case 0:
                    call = getApi().getZoneList();
                    break;
                case 1:
                    call = getApi().getCityList("/api/Address/city/id/" + parentId);
                    break;
                case 2:
                    call = getApi().getAreaList("/api/Address/area/id/" + parentId);
                    break;
            }
            // Any other page value matches no case, so the method returns null.
            return call;
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("id", parentId);
        }
    }

    /**
     * 获取地址列表
     */
    public static class AddressList extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getAddressList();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 删除地址
     */
    public static class DeleteAddress extends RSRequestBase {
        String id;

        public DeleteAddress(String id) {
            this.id = id;
        }

        @Override
        public Call fetchCall() {
            // The id travels in the path, so no body is needed.
            return getApi().deleteAddress("/api/Address/deleteAddress/id/" + id);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 添加地址
     */
    public static class CreateAddress extends RSRequestBase {
        AddressInfo addressInfoBean;

        public CreateAddress(AddressInfo addressInfoBean) {
            this.addressInfoBean = addressInfoBean;
        }

        @Override
        public Call fetchCall() {
            return getApi().addAddress(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // Copies seven AddressInfo fields under the server's key names, with default taking
            // the boolean from isDefaultX. A null addressInfoBean throws NullPointerException
            // here.
            request.put("address", addressInfoBean.getAddress());
            request.put("area_id", addressInfoBean.getArea_id());
            request.put("city_id", addressInfoBean.getCity_id());
            request.put("default", addressInfoBean.isDefaultX());
            request.put("name", addressInfoBean.getName());
            request.put("telephone", addressInfoBean.getTelephone());
            request.put("zone_id", addressInfoBean.getZone_id());
        }
    }

    /**
     * 编辑地址
     */
    public static class EditAddress extends RSRequestBase {
        AddressInfo addressInfoBean;

        public EditAddress(AddressInfo addressInfoBean) {
            this.addressInfoBean = addressInfoBean;
        }

        @Override
        public Call fetchCall() {
            return getApi().editAddress(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("address", addressInfoBean.getAddress());
            request.put("area_id", addressInfoBean.getArea_id());
            request.put("city_id", addressInfoBean.getCity_id());
            request.put("default", addressInfoBean.isDefaultX());
            // Unlike CreateAddress, the edit also sends the address id and a fixed payment_address
            // value of existing.
            request.put("id", addressInfoBean.getId());
            request.put("name", addressInfoBean.getName());
            request.put("payment_address", "existing");
            request.put("telephone", addressInfoBean.getTelephone());
            request.put("zone_id", addressInfoBean.getZone_id());
        }
    }

    /**
     * 获取当前用户信息
     */
    public static class GetUserInfo extends RSRequestBase {
        @Override
        public Call fetchCall() {
            return getApi().getUserInfo();
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    /**
     * 修改密码
     */
    public static class ChangePassword extends RSRequestBase {
        String originPassword;
        String newPassword;

        public ChangePassword(String originPassword, String newPassword) {
            this.originPassword = originPassword;
            this.newPassword = newPassword;
        }

        @Override
        public Call fetchCall() {
            return getApi().changePassword(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // The current password goes under old and the new one under password.
            request.put("old",originPassword);
            request.put("password",newPassword);
        }
    }

    /**
     * 忘记密码
     */
    public static class ForgetPassword extends RSRequestBase {
        String phone;
        String vercode;
        String password;

        public ForgetPassword(String phone, String vercode, String password) {
            this.phone = phone;
            this.vercode = vercode;
            this.password = password;
        }

        @Override
        public Call fetchCall() {
            return getApi().forgetPassword(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // device_token is sent as an empty string here, while Login takes it from its caller.
            request.put("device_token","");
            request.put("phone",phone);
            // The verification code is sent under the key token.
            request.put("token",vercode);
            request.put("password",password);
        }
    }

    /**
     * 注册
     */
    public static class Register extends RSRequestBase {
        String phone;
        String vercode;
        String password;
        boolean isAgree;

        public Register(String phone, String vercode, String password, boolean isAgree) {
            this.phone = phone;
            this.vercode = vercode;
            this.password = password;
            this.isAgree = isAgree;
        }

        @Override
        public Call fetchCall() {
            return getApi().register(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("device_token","");
            request.put("phone",phone);
            request.put("token",vercode);
            request.put("password",password);
            // agree carries the caller's boolean and is put alongside the same four keys that
            // ForgetPassword sends.
            request.put("agree",isAgree);
        }
    }

    /**
     * 发送验证码
     */
    public static class SendVercode extends RSRequestBase {
        String phone;

        public SendVercode(String phone) {
            this.phone = phone;
        }

        @Override
        public Call fetchCall() {
            // Only the phone key is put, and validateMobile receives it through requestMap.
            return getApi().validateMobile(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("phone",phone);
        }
    }

    public static class logout extends RSRequestBase {

        @Override
        public Call fetchCall() {
            // Passes requestMap although its own fillInParameter adds no keys.
            return getApi().logout(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {

        }
    }

    public static class Login extends RSRequestBase {
        String phone;
        String passwd;
        String deviceToken;

        public Login(String phone, String passwd, String deviceToken) {
            this.phone = phone;
            this.passwd = passwd;
            this.deviceToken = deviceToken;
        }

        @Override
        public Call fetchCall() {
            return getApi().login(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            request.put("phone", phone);
            request.put("password", passwd);
            // The device token comes from the caller, unlike Register and ForgetPassword, which
            // send it empty.
            request.put("device_token", deviceToken);
        }
    }

    public static class Alipay extends RSRequestBase {
        String money;

        public Alipay(String money) {
            this.money = money;
        }

        @Override
        public Call fetchCall() {
            return getApi().alipay(requestMap);
        }

        @Override
        protected void fillInParameter(RequestMap request) {
            // Besides the amount, the body carries the route /api/Pay/recharge under the key s.
            // money stays a String, so no numeric check happens here.
            request.put("s", "/api/Pay/recharge");
            request.put("total",money);
        }
    }
}
