/*
 * Profile screen for editing the avatar, nickname and interest tags. A caller passes the current
 * UserInfo with setUserInfo before the views are built. Init fills the fields from it, attaches a
 * grid of toggleable tags and requests the full tag list, marking the tags the user already has.
 * Choosing an avatar uploads it and keeps the returned id. Save posts the nickname, the selected
 * tags and that id, notifies the optional listener and closes the screen.
 */
package cn.oblatix.walkinggem.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.TagListResponse;
import cn.oblatix.walkinggem.service.models.UploadImgResponse;
import cn.oblatix.walkinggem.service.models.UserInfo;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.adapter.MyListViewAdapter;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.PhotoUtil;
import com.mx.jalvovia.utils.glide.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

//基本信息
@EFragment(R.layout.userinfo_frag)
public class UserInfoFragment extends FragmentBase {
    @ViewById
    CircleImageView civAvatar;

    @ViewById
    KeyValueLayout kvlNick;

    @ViewById
    Button btnSave;

    @ViewById
    KeyValueLayout kvlImage;

    @ViewById
    GridView gvTag;

    /**
     * The adapter and tagList share the same UserInfoTag objects, so toggling an item's flag
     * changes what btnSave later reads.
     */
    private MyListViewAdapter<UserInfoTag, TagItemView> tagViewAdapter;

    private List<UserInfoTag> tagList;

    private UserInfo userInfo;

    private SaveUserInfoListener saveUserInfoListener;

    /**
     * Null until an avatar upload succeeds, so saving before then sends null for the avatar.
     */
    private String avatarId;

    @Override
    protected String getActionTitle() {
        return "基本信息";
    }

    /**
     * The avatar and nickname are filled only if setUserInfo was called before the views were
     * ready. The tag callback below reads both userInfo and tagViewAdapter.
     */
    @AfterViews
    void init(){
        if(userInfo != null){
            ImageUtil.loadWithNoAnimate(mActivity, userInfo.getInfo().getAvatar(), civAvatar, R.drawable.default_avatar);
            kvlNick.setEtInputText(userInfo.getInfo().getNickname());
        }

        tagViewAdapter = new MyListViewAdapter<UserInfoTag, TagItemView>(getActivity()) {
            @Override
            protected TagItemView build(Context context) {
                final TagItemView tagItemView = TagItemView_.build(context);
                // Each cell toggles the flag of whichever tag is bound to it at click time. It
                // then refreshes the whole grid so bind repaints the colors.
                tagItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagItemView thisView = (TagItemView) view;
                        thisView.getItem().isClicked = !tagItemView.getItem().isClicked;
                        tagViewAdapter.notifyDataSetChanged();
                    }
                });
                return tagItemView;
            }
        };
        gvTag.setAdapter(tagViewAdapter);

        // Until this reply arrives the grid is empty and tagList stays null.
        WebRestService.postReq(new MemberService.getTagList(), new RSRequestListenerBase<TagListResponse>(mActivity) {
            @Override
            public void onSuccessResult(TagListResponse resp) {
                tagList = new ArrayList<>();
                // Example: the user holds tags A and B, and the server returns B and C. The grid
                // shows B selected and C not, and A gets no cell.
                for(String item : resp.getInfo()){
                    UserInfoTag userInfoTag = new UserInfoTag();
                    userInfoTag.name = item;

                    // Without userInfo (a restored screen) no tag starts selected.
                    for(String clickedTag : userInfo != null ? userInfo.getInfo().getTag() : new ArrayList<String>()){
                        if(clickedTag.equals(item)){
                            userInfoTag.isClicked = true;
                        }
                    }

                    tagList.add(userInfoTag);
                }
                tagViewAdapter.updateList(tagList);
            }
        });

    }

    public void setSaveUserInfoListener(SaveUserInfoListener saveUserInfoListener) {
        this.saveUserInfoListener = saveUserInfoListener;
    }

    @Click(R.id.btnSave)
    void btnSave(){
        List<String> clickTag = new ArrayList<>();
        // tagList exists only after the tag request has succeeded. The saved tags are the flagged
        // ones, in list order; until then they stay as they were.
        if(tagList == null && userInfo != null){
            clickTag.addAll(userInfo.getInfo().getTag());
        }
        // Once the server list is loaded, only its flagged entries are sent. In the example above,
        // saving without changes sends just B.
        for(UserInfoTag tag : tagList != null ? tagList : new ArrayList<UserInfoTag>()){
            if(tag.isClicked){
                clickTag.add(tag.name);
            }
        }
        // The nickname is sent as typed, with no empty check.
        WebRestService.postReq(new MemberService.saveUserInfo(kvlNick.getEtInputText(), clickTag, avatarId), new RSRequestListenerBase<GeneralResponse>(mActivity) {
            @Override
            public void onSuccessResult(GeneralResponse resp) {
                showTips(resp.getInfo());
                if(saveUserInfoListener != null){
                    saveUserInfoListener.onSaveUserInfo();
                }
                getActivity().onBackPressed();
            }
        });
    }


    @Click(R.id.civAvatar)
    void civAvatar(){
        PhotoUtil.chooseUploadPic(getActivity(), new PhotoUtil.UploadPicResultListener() {
            @Override
            public void onSuccess(String imgPath, String thumbnailPath) {
                // The thumbnail is shown at once, before the upload finishes, while the full image
                // path is the one uploaded.
                ImageUtil.loadWithNoAnimate(mActivity, thumbnailPath, civAvatar, R.drawable.default_avatar);
                WebRestService.postReq(new MemberService.uploadImg(imgPath), new RSRequestListenerBase<UploadImgResponse>(mActivity) {
                    @Override
                    public void onSuccessResult(UploadImgResponse resp) {
                        // Keeps the server's id for the uploaded image; choosing another picture
                        // replaces it.
                        avatarId = resp.getInfo().getId();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Mutable holder: name is the tag text, and isClicked is its selection state, shared between
     * the grid and save.
     */
    public static class UserInfoTag {
        public String name;
        public boolean isClicked = false;
    }

    public interface SaveUserInfoListener {
        void onSaveUserInfo();
    }
}
