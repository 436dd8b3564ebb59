/*
 * Shows PK match records as list rows built from pk_record_item. getView reuses or inflates a row,
 * then fillItemView fills it from the bean at that position. It picks whose avatar and nickname to
 * show by comparing the bean's two uids with the current user's uid from UserInfoManger. It also
 * maps the result code to a tie, win or fail background.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.PkRecordListBean;
import tv.douyu.view.view.CustomImageView;

public class PkRecordAdapter extends BaseListAdapter<PkRecordListBean> {

    /**
     * Keeps the constructor's list reference; fillItemView reads beans from it by position, and
     * while it is null rows are returned without being filled.
     */
    private List<PkRecordListBean> items;

    public PkRecordAdapter(List<PkRecordListBean> item) {
        super(item);
        this.items = item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.pk_record_item, null);
        }

        // Every row is refilled, so a recycled convertView gets fresh avatar, nickname and result
        // background whenever items is non-null.
        fillItemView(view, position);
        return view;

    }

    private void fillItemView(View view, int position) {
        if (items != null) {
            CustomImageView pkRecordAvator = (CustomImageView) view.findViewById(R.id.pk_record_avator);
            TextView pkNicknameTv = (TextView) view.findViewById(R.id.pk_nickname_tv);
            TextView pkResultTv = (TextView) view.findViewById(R.id.pk_result_tv);

            String ownUid = items.get(position).getOwnUid();
            String ownUidAcp = items.get(position).getOwnUidAcp();
            String uid = UserInfoManger.getInstance().getUid();
            // If the current user started the PK, the accepting side is shown. If the user
            // accepted it, or the PK is not the user's at all, the starting anchor is shown, so
            // the last two branches do the same thing.
            if (TextUtils.equals(ownUid, uid)) {  //我主动提出的pk,显示受邀者信息
                ImageLoader.getInstance().loadImage(pkRecordAvator, items.get(position).getAnchorAvatarAcp());
                pkNicknameTv.setText(items.get(position).getAnchorNickNameAcp());
            } else if (TextUtils.equals(ownUidAcp, uid)) {   //我受邀的pk,显示邀请人的信息
                ImageLoader.getInstance().loadImage(pkRecordAvator, items.get(position).getAnchorAvatar());
                pkNicknameTv.setText(items.get(position).getAnchorNickName());
            } else {  //不是我的pk,显示发起方主播的信息
                ImageLoader.getInstance().loadImage(pkRecordAvator, items.get(position).getAnchorAvatar());
                pkNicknameTv.setText(items.get(position).getAnchorNickName());
            }

            // Result codes: "0" is a tie, "1" a win, "2" a loss. Any other value, null included,
            // falls back to the tie background; only the background is set, never the text.
            if (TextUtils.equals("0", items.get(position).getPkResult())) {
                pkResultTv.setBackgroundResource(R.drawable.ic_pk_tie);
            } else if (TextUtils.equals("1", items.get(position).getPkResult())) {
                pkResultTv.setBackgroundResource(R.drawable.ic_pk_win);
            } else if (TextUtils.equals("2", items.get(position).getPkResult())) {
                pkResultTv.setBackgroundResource(R.drawable.ic_pk_fail);
            } else {
                pkResultTv.setBackgroundResource(R.drawable.ic_pk_tie);
            }
        }
    }


}
