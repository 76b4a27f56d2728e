/*
 * Form for creating or editing one address, which is sent to the server through MemberService
 * requests. The AddressInfo passed to setAddress decides how init fills the form and whether the
 * delete button shows. Tapping the region row loads the top-level region list into an
 * AddressDialog. Each pick on pages 0 and 1 requests the next level, and a pick on page 2 commits
 * all three levels. Saving checks the fields, copies the form into the address, sends an edit or a
 * create request, and closes the screen on success.
 */
package cn.oblatix.walkinggem.address;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.ZoneResponse;
import cn.oblatix.walkinggem.service.request.MemberService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.common.dialog.PopupDialog;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.photo.PhotoTools;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.address_edit_frag)
public class AddressEditFragment extends FragmentBase {
    /**
     * Address being edited, or null for a new one. It must be set through setAddress before the
     * views are bound, since init reads it only once to choose between a filled form with a delete
     * button and an empty form.
     */
    private AddressInfo address;
    @ViewById
    LinearLayout llBottom;
    @ViewById
    KeyValueLayout kvlName, kvlTel, kvlAddress, kvlIsDefaultAddress, kvlZone;
    @ViewById
    Button btnSave, btnDelete;
    private AddressDialog addressDialog;
    /**
     * Committed region at each of the three levels. They start as empty beans, so setAddress() can
     * read their ids even when nothing was picked, and init overwrites them from an existing
     * address.
     */
    private ZoneResponse.ZoneInfoBean zone = new ZoneResponse.ZoneInfoBean();
    private ZoneResponse.ZoneInfoBean city = new ZoneResponse.ZoneInfoBean();
    private ZoneResponse.ZoneInfoBean area = new ZoneResponse.ZoneInfoBean();
    /**
     * The first two levels picked in the dialog, taken into zone and city only once the third is
     * picked, so a picker closed halfway leaves the region as it was.
     */
    private ZoneResponse.ZoneInfoBean pickedZone, pickedCity;

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    @AfterViews
    void init() {
        if (address != null) {
            area.setId(address.getArea_id());
            area.setName(address.getArea());

            city.setId(address.getCity_id());
            city.setName(address.getCity());

            zone.setId(address.getZone_id());
            zone.setName(address.getZone());

            kvlName.setEtInputText(address.getName());
            kvlTel.setEtInputText(address.getTelephone());
            // Joins the three region names with spaces; zone "A", city "B" and area "C" show as "A
            // B C".
            kvlZone.setValueText(address.getZone() + " " + address.getCity() + " " + address.getArea());
            kvlAddress.setEtInputText(address.getAddress());
            kvlIsDefaultAddress.getSwitcher().setChecked(address.isDefaultX());
            btnDelete.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
        } else {
            kvlZone.setValueHintText("请选择地区");
            kvlIsDefaultAddress.getSwitcher().setChecked(false);
            btnDelete.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
        }
        // Without a usable activity the dialog is never built, and kvlZone() then returns at once,
        // so the region cannot be changed.
        if (!ToolUtils.isEffective(getActivity()))
            return;
        addressDialog = new AddressDialog(getActivity(), PopupDialog.AnimationType.FROMRIGHT);
        addressDialog.setmOnSelectedListener(new AddressDialog.OnSelectedListener() {
            @Override
            public void onSelected(ZoneResponse.ZoneInfoBean area, int page) {
                // pages 0 and 1 load the next level, page 2 completes the selection
                switch (page) {
                    case 0:
                        pickedZone = area;
                        // The id of the picked entry is sent as the parent, together with the next
                        // page index, so the pick on page 0 fills page 1 and the pick on page 1
                        // fills page 2 of the same dialog.
                        requestZoneList(area.getId(), page + 1);
                        break;
                    case 1:
                        pickedCity = area;
                        requestZoneList(area.getId(), page + 1);
                        break;
                    case 2:
                        zone = pickedZone;
                        city = pickedCity;
                        // Qualified because the parameter named area hides this field.
                        AddressEditFragment.this.area = area;
                        kvlZone.setValueText(zone.getName() + " " + city.getName() + " " + area.getName());
                        break;
                }
            }
        });
    }


    @Click(R.id.btnDelete)
    void deleteAddress() {
        // Reachable only for an existing address, since init hides this button when no address was
        // given.
        WebRestService.postReq(new MemberService.DeleteAddress(address.getId()), new RSRequestListenerBase<GeneralResponse>(getActivity()) {
            @Override
            public void onSuccessResult(GeneralResponse response) {
                getActivity().onBackPressed();
            }
        });
    }

    @Click(R.id.kvlZone)
    void kvlZone() {
        if (null == addressDialog)
            return;
        // Each opening starts again from parent "0" and page 0, and the dialog shows only once
        // that list has arrived.
        WebRestService.postReq(new MemberService.ZoneList("0", 0), new RSRequestListenerBase<ZoneResponse>(getActivity()) {
            @Override
            public void onSuccessResult(ZoneResponse response) {
                addressDialog.setList(response.getInfo());
                addressDialog.show();
            }
        });
    }

    private void requestZoneList(String parentId, int page) {
        WebRestService.postReq(new MemberService.ZoneList(parentId, page), new RSRequestListenerBase<ZoneResponse>(getActivity()) {
            @Override
            public void onSuccessResult(ZoneResponse response) {
                // Only the list inside the dialog changes here; the dialog is already showing from
                // kvlZone().
                addressDialog.setList(response.getInfo());
            }
        });
    }

    @Click(R.id.btnSave)
    void saveAddress() {
        // Fields are checked in form order, and only the first empty one is reported. The region
        // is checked through its displayed text, which is set only by a full three-level pick or
        // from an existing address.
        if (!ToolUtils.isEffective(kvlName.getEtInputText())) {
            showAlertDialog("请输入收件人");
        } else if (!ToolUtils.isEffective(kvlTel.getEtInputText())) {
            showAlertDialog("请输入联系方式");
        } else if (!ToolUtils.isEffective(kvlZone.getValueText())) {
            showAlertDialog("请选择所在地区");
        } else if (!ToolUtils.isEffective(kvlAddress.getEtInputText())) {
            showAlertDialog("请输入详细地址");
        } else {
            // An address the server already holds has an id and is edited in place.
            if (address != null && ToolUtils.isEffective(address.getId())) {
                setAddress();
                WebRestService.postReq(new MemberService.EditAddress(address), new RSRequestListenerBase<GeneralResponse>(getActivity()) {
                    @Override
                    public void onSuccessResult(GeneralResponse response) {
                        getActivity().onBackPressed();
                    }
                });
            } else {
                // Assigned before the request is sent. It has no id until the server has made it,
                // so a save after a failed create sends a create again.
                address = new AddressInfo();
                setAddress();
                WebRestService.postReq(new MemberService.CreateAddress(address), new RSRequestListenerBase<GeneralResponse>(getActivity()) {
                    @Override
                    public void onSuccessResult(GeneralResponse response) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Copies the form into the address field, which must be non-null at this point. For the region
     * only the ids are written, not the names, and they come from the committed beans rather than
     * from the displayed text.
     */
    private void setAddress() {
        address.setName(kvlName.getEtInputText());
        address.setAddress(kvlAddress.getEtInputText());
        address.setArea_id(area.getId());
        address.setCity_id(city.getId());
        address.setZone_id(zone.getId());
        address.setDefaultX(kvlIsDefaultAddress.getSwitcher().isChecked());
        address.setTelephone(kvlTel.getEtInputText());
    }



    @Override
    protected String getActionTitle() {
        // The title depends only on whether an address was supplied.
        return address == null ? "新建地址" : "修改地址";
    }

    @Override
    public void onDestroy() {
        PhotoTools.clearDir();
        super.onDestroy();
    }
}
