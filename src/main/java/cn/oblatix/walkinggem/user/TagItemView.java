/*
 * Grid cell for one selectable tag. Bind shows the tag's name; a selected tag gets a primary-color
 * background with white text, and an unselected one gets gray with primary-color text.
 */
package cn.oblatix.walkinggem.user;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.user.UserInfoFragment.UserInfoTag;

import com.mx.jalvovia.common.interfaces.ListItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_gv_item)
public class TagItemView extends LinearLayout implements ListItemView<UserInfoTag> {
    @ViewById
    LinearLayout ll;

    @ViewById
    TextView tv;

    /**
     * Kept so that a click listener on this view can reach the tag bound to it, as
     * UserInfoFragment does.
     */
    private UserInfoTag item;

    public UserInfoTag getItem() {
        return item;
    }

    public void setItem(UserInfoTag item) {
        this.item = item;
    }

    public TagItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(UserInfoTag item, int position) {
        // The item is stored before painting so that getItem matches what is displayed.
        this.item = item;
        tv.setText(item.name);
        if(item.isClicked){
            ll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tv.setTextColor(getResources().getColor(R.color.white_text));
        }else{
            ll.setBackgroundColor(getResources().getColor(R.color.gray_background));
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}
