/*
 * Card view for one leave message: the constructor inflates leave_talk_layout, binds text, avatar
 * and a relative time from the LeaveTalk, and sets the praise icon and count. Praise state lives
 * in the icon's tag as a Boolean, read by getClickPraise and written by setClickPraise.
 * PraiseClickListener on the praise button toggles it and casts the listener field to
 * LeaveTalkItemHolder.
 */
package app.ui.view;

import a.b.a.AppUtils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.entity.LeaveTalk;
import common.support.app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlero.wuli.R;

import java.util.Calendar;
import java.util.Date;

public class LeaveTalkView extends LinearLayout {
    public LeaveTalk talk;
    public LeaveTalkListener listener;
    public TextView detailsText;
    public RoundedImageView avatar;
    public TextView nameText;
    public TextView timeText;
    public LinearLayout praiseButton;
    public ImageView praiseIcon;
    public TextView praiseCountText;

    public LeaveTalkView(Context context, LeaveTalk leaveTalk,
        LeaveTalkListener listener) {
        super(context);
        talk = leaveTalk;
        this.listener = listener;
        inflate(getContext(), R.layout.leave_talk_layout, this);

        detailsText = findViewById(R.id.detailsText);
        avatar = findViewById(R.id.head_img);
        nameText = findViewById(R.id.violateName);
        timeText = findViewById(R.id.createTime);
        praiseButton = findViewById(R.id.praiseButton);
        praiseIcon = findViewById(R.id.praiseIcon);
        praiseCountText = findViewById(R.id.praiseCount);

        // PraiseClickListener casts listener, so callers must pass a LeaveTalkItemHolder.
        praiseButton.setOnClickListener(new PraiseClickListener(this));

        detailsText.setText(talk.getDetails());

        // 加载头像，地址为空时使用默认图
        Context imageContext = getContext();
        String headImg = talk.getUserInfo().getHeadImg();
        if (imageContext != null) {
            // An empty address loads the default avatar directly; otherwise the default serves as
            // placeholder until the remote image arrives.
            if (CommonUtils.isEmpty(headImg)) {
                Glide.with(imageContext).load(R.drawable.default_avatar).into(avatar);
            } else {
                Glide.with(imageContext).load(headImg).placeholder(R.drawable.default_avatar).into(avatar);
            }
        }
        nameText.setText(talk.getUserInfo().getName());
        Date date = talk.getCreateTime();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Year, then month, then day are compared with now: another year gives "yyyy/MM/dd HH:mm",
        // another month or day "MM/dd HH:mm", and today only "HH:mm", e.g. 09:05 earlier today
        // shows "09:05".
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            // 非今年
            timeText.setText(AppUtils.Tools.formatDate(date, "yyyy/MM/dd HH:mm"));
        } else if (c.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            // 非本月
            timeText.setText(AppUtils.Tools.formatDate(date, "MM/dd HH:mm"));
        } else if (c.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
            // 非今天
            timeText.setText(AppUtils.Tools.formatDate(date, "MM/dd HH:mm"));
        } else {
            timeText.setText(AppUtils.Tools.formatDate(date, "HH:mm"));
        }

        // A null status leaves the tag unset, which getClickPraise reads as not praised; any
        // non-zero status counts as praised.
        if (talk.getPraiseStatus() != null) {
            this.setClickPraise(talk.getPraiseStatus() != 0);
        }
        praiseCountText.setText(String.valueOf(talk.getPraise()));
    }

    /**
     * Updates the model and the shown count together so they stay in step.
     */
    public void setPraise(int praise) {
        this.talk.setPraise(praise);
        this.praiseCountText.setText(String.valueOf(praise));
    }

    public LeaveTalk getLeaveTalk() {
        return talk;
    }

    public boolean getClickPraise() {
        return this.praiseIcon.getTag() != null && (Boolean)this.praiseIcon.getTag();
    }

    /**
     * Tag and icon image change together, and the tag is what PraiseClickListener reads before
     * toggling.
     */
    public void setClickPraise(boolean praise) {
        if (praise) {
            this.praiseIcon.setTag(Boolean.TRUE);
            this.praiseIcon.setImageResource(R.drawable.talk_praise_selected);
        } else {
            this.praiseIcon.setTag(Boolean.FALSE);
            this.praiseIcon.setImageResource(R.drawable.talk_praise_normal);
        }
    }

    public interface LeaveTalkListener {

    }
}
