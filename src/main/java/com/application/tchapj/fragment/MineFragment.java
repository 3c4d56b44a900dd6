/*
 * Shows the user's profile page: an avatar, name and phone header, an unread-message badge, and
 * rows that open other screens. Login state is judged by whether SpCache's stored ID is empty, and
 * most rows show a toast instead of navigating when it is. Each resume redraws the header from
 * SpCache. For a logged-in user it also starts a profile request off the main thread whose result
 * updates the badge and writes the returned fields back into SpCache, so the next resume shows
 * them. The request's subscription is kept in a field and cancelled when a newer one starts or the
 * fragment is destroyed.
 */
package com.application.tchapj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.application.tchapj.R;
import com.application.tchapj.activity.ActionActivity;
import com.application.tchapj.activity.BrowsingRecordsActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.activity.MWelfareActivity;
import com.application.tchapj.activity.MessageActivity;
import com.application.tchapj.activity.OpinionActivity;
import com.application.tchapj.activity.PersonalInformationActivity;
import com.application.tchapj.activity.PopularizeActivity;
import com.application.tchapj.activity.SettingActivity;
import com.application.tchapj.activity.WalletActivity;
import com.application.tchapj.net.MineResponseData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的页面
 */
public class MineFragment extends Fragment {


    /**
     * Takes no arguments and has no setup beyond the constructor.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unread-message badge. It is hidden when logged out or when the count is zero, and otherwise
     * shows the count from the latest profile response.
     */
    TextView msgAmount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The views looked up here are first read in onResume, which runs after onCreateView, so
        // they are set by then.
        msgAmount = view.findViewById(R.id.new_msg_amount);
        nameTv = view.findViewById(R.id.name_tv);
        idTv = view.findViewById(R.id.id_tv);
        headIm = view.findViewById(R.id.head_im);
        actionSettingsIm = view.findViewById(R.id.action_settings);
        editIm = view.findViewById(R.id.edit);
        // Settings open without a login check, unlike most rows below.
        actionSettingsIm.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        editIm.setOnClickListener(v -> {
            // An empty stored ID means logged out; each guarded row below repeats this check
            // before navigating.
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();

            } else {
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));

            }
        });
        view.findViewById(R.id.msg_cl).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getActivity(), MessageActivity.class));
        });
        view.findViewById(R.id.task).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getActivity(), MWelfareActivity.class));
        });
        view.findViewById(R.id.wallet).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getActivity(), WalletActivity.class));
        });
        view.findViewById(R.id.records).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getActivity(), BrowsingRecordsActivity.class));
        });
        view.findViewById(R.id.opinion).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getActivity(), OpinionActivity.class));
        });
        view.findViewById(R.id.action).setOnClickListener(v -> {
            if ("".equals(SpCache.getID())) {
                Toast.makeText(getActivity(), "请先登录后操作", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), ActionActivity.class);
            // The only row that passes data, the stored ID under the key "ID".
            intent.putExtra("ID", SpCache.getID());
            startActivity(intent);
        });
        // Opens without a login check.
        view.findViewById(R.id.popularize).setOnClickListener(v -> startActivity(new Intent(getActivity(), PopularizeActivity.class)));
        return view;
    }
    TextView nameTv;
    TextView idTv;
    ImageView headIm;
    ImageView actionSettingsIm;
    ImageView editIm;
    @Override
    public void onResume() {
        super.onResume();
        // The avatar reloads from the cached URL on every resume. The placeholder shows while
        // loading, and the image is cropped to a circle with a 300 ms cross-fade.
        Glide.with(requireActivity())
                .load(SpCache.getHeadUrl())
                .placeholder(R.mipmap.ic_def_head)
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(headIm);
        // Logged-out branch: a greeting, a tappable login prompt in the phone line, and no badge.
        if ("".equals(SpCache.getID())) {
            nameTv.setText("Hi，欢迎来到微呼百应");
            idTv.setText("去登录  >");
            msgAmount.setVisibility(View.GONE);
            // Set here and cleared in the logged-in branch, so the phone line is clickable only
            // while logged out.
            idTv.setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), LoginMainActivity.class));
            });
        } else {
            try {
                // The nickname is treated as URL-encoded and decoded as UTF-8. For example,
                // "Tom%20Lee" or "Tom+Lee" both become "Tom Lee".
                nameTv.setText(URLDecoder.decode(SpCache.getNickName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This runs before the request, so a phone number changed on the server shows only
            // from the next resume.
            idTv.setText(SpCache.getTel());
            idTv.setOnClickListener(null);
            // Every resume starts a new request. mineSub holds only the latest one, so a request
            // still pending from an earlier resume is cancelled first; the last is cancelled in
            // onDestroy.
            if (mineSub != null) {
                mineSub.unsubscribe();
            }
            // The request runs on the IO scheduler, and its callbacks run on the main thread where
            // the views are touched.
            mineSub = NetworkHandle.getInstance().process().mine(SpCache.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MineResponseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only shows a toast; the badge and the cached profile stay
                            // as they were.
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(MineResponseData mineResponseData) {
                            // A count above zero is shown as text, so 3 shows "3". Zero or less
                            // hides the badge.
                            if (mineResponseData.getData().getUpReadMessage() > 0) {
                                msgAmount.setVisibility(View.VISIBLE);
                                msgAmount.setText(mineResponseData.getData().getUpReadMessage() + "");
                            } else {
                                msgAmount.setVisibility(View.GONE);
                            }
                            // Overwrites the cached profile, ID included, with the server's
                            // values; the header shows them from the next resume.
                            SpCache.saveHeadUrl(mineResponseData.getData().getHeadUrl());
                            SpCache.saveID(mineResponseData.getData().getMemberId());
                            SpCache.saveNickName(mineResponseData.getData().getNickname());
                            SpCache.saveTel(mineResponseData.getData().getMobile());
                            // Appending "" stores the string form of each value, whatever its
                            // type.
                            SpCache.savePas(mineResponseData.getData().getHadPassword() + "");
                            SpCache.saveAlipay(mineResponseData.getData().getHadAiliPay() + "");
                            /**
                             * 性别 1-男 2-女
                             */
                            if ("1".equals(mineResponseData.getData().getSex())) {
                                SpCache.saveSex("男");
                            } else if ("2".equals(mineResponseData.getData().getSex())) {
                                SpCache.saveSex("女");
                            }
                            SpCache.saveBirthday(mineResponseData.getData().getBirthday());
                        }
                    });
        }
    }

    /**
     * Holds only the latest profile request; it is replaced on each resume and cancelled in
     * onDestroy.
     */
    private Subscription mineSub;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mineSub != null) {
            mineSub.unsubscribe();
        }
    }
}
