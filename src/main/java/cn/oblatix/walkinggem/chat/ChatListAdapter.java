/*
 * Feeds chat messages into a RecyclerView, one TextView row per message, through the base
 * adapter's create and bind hooks. Binding shows "donate" and "chat" messages as a colored
 * nickname followed by the message in a second color. Any other type is shown as its plain message
 * text. addAll appends new messages to the shared items list, trims from the front so that at most
 * the 20 newest remain, then redraws the whole list.
 */
package cn.oblatix.walkinggem.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.models.ChatResponse;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends MyRecycleViewAdapter<ChatResponse.InfoEntity, ChatListAdapter.ViewHolder> {

    public ChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public ChatListAdapter.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.chat_item_view, parent));
    }

    @Override
    public void onItemBind(ViewHolder holder, ChatResponse.InfoEntity model) {
        // equals is called on getMessageType, so a null type throws here. Any type other than
        // these two falls to the plain branch.
        if (model.getMessageType().equals("donate") || model.getMessageType().equals("chat")) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String nickName = model.getNickname();
            SpannableString spName = new SpannableString(nickName);
            spName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_second_text)), 0, nickName.length(),
                    0);
            builder.append(spName);
            // nickName is reused for the message part. The two leading spaces separate it from the
            // name and are covered by the same span.
            nickName = "  " + model.getMessage();
            SpannableString reString = new SpannableString(nickName);
            reString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_text)), 0, nickName.length(),
                    0);
            builder.append(reString);
            holder.tvChat.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            holder.tvChat.setText(model.getMessage());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvChat;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tvChat = (TextView) view.findViewById(R.id.tvChat);
        }
    }

    @Override
    public void addAll(List<ChatResponse.InfoEntity> mDataList) {
        // Creating the list lazily lets appending work while items is still null.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (ToolUtils.isEffective(mDataList)) {
            items.addAll(mDataList);
            // The oldest entries sit at index 0, so removing from the front keeps the most recent.
            // For example, 15 existing plus 10 new gives 25, and five removals leave 20.
            if (ToolUtils.isEffective(items) && items.size() > 20) {
                // 只保留最新的20条
                while (items.size() > 20) {
                    items.remove(0);
                }
            }
            // This runs only when the incoming list passes the isEffective check. Otherwise
            // nothing changes and no refresh is sent.
            notifyDataSetChanged();
        }
    }
}
