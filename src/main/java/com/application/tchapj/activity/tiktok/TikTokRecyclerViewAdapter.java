/*
 * Binds each page of the video pager. Position i takes its player source from jzDataSources.get(i)
 * and its text and actions from listBeans.get(i), so both lists must have the same length and
 * order; the item count comes from jzDataSources. Binding sets up the player, loads the poster and
 * avatar with Glide, and wires the share, avatar, like and comment controls. Like state and counts
 * are read from and written to the shared Util maps, keyed by the item id as a string, which
 * ActivityTikTokActivity seeds. Comment clicks post a TikTokAction on the default EventBus, and
 * the hosting activity answers by opening its comment dialog.
 */
package com.application.tchapj.activity.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.application.tchapj.R;
import com.application.tchapj.activity.DetailsMRMTActivity;
import com.application.tchapj.activity.LoginMainActivity;
import com.application.tchapj.entity.News;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.NetworkHandle;
import com.application.tchapj.utils.SpCache;
import com.application.tchapj.utils.Util;
import com.application.tchapj.view.JzvdStdTikTok;
import com.application.tchapj.view.MTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TikTokRecyclerViewAdapter extends RecyclerView.Adapter<TikTokRecyclerViewAdapter.MyViewHolder> {

    private List<JZDataSource> jzDataSources;
    private static final String TAG = "AdapterTikTokRecyclerView";
    Activity context;
    List<News.DataBean.ListBeanX.ListBean> listBeans;
    /**
     * One CircleCrop instance is reused for every avatar load.
     */
    private CircleCrop circleCrop;
    TikTokRecyclerViewAdapter(Activity context,List<JZDataSource> jzDataSources,List<News.DataBean.ListBeanX.ListBean> listBeans) {
        circleCrop = new CircleCrop();
        this.context = context;
        this.jzDataSources = jzDataSources;
        this.listBeans = listBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tiktok,viewGroup,false);
        return new MyViewHolder(v);
    }
    int index = -1;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        News.DataBean.ListBeanX.ListBean listBean = listBeans.get(position);

        JZDataSource jzDataSource = jzDataSources.get(position);
        // Every page's player is set up in the library's fullscreen screen mode.
        holder.jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);
        holder.shareTv.setOnClickListener(v -> {
            News.DataBean.ListBeanX shareBean = new News.DataBean.ListBeanX();
            shareBean.setTitle(listBean.getTitle());
            shareBean.setImgUrl(listBean.getImgUrl());
            shareBean.setContent(listBean.getContent());
            shareBean.setId(listBean.getId() + "");
            shareBean.setNewsModel(listBean.getNewsModel());
            Util.shareDialog(context, shareBean);

        });

        // The poster comes from the URL the activity stored under "IMAGE" in the data source's
        // header map.
        Glide.with(holder.jzvdStd.getContext())
                .load(jzDataSource.headerMap.get("IMAGE"))
                .into(holder.jzvdStd.posterImageView);


        Glide.with(Objects.requireNonNull(context))
                .load(listBean.getHeadUrl())
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .transform(circleCrop)
                .into(holder.headIm);
        holder.headIm.setOnClickListener(view -> {
            // Requests the author's details by resource id, with the current member id and fixed
            // string arguments. The request runs on the IO scheduler and its result is delivered
            // on the main thread.
            NetworkHandle.getInstance().process().celebrityDetails(listBean.getResourcesId(), "1", SpCache.getID(), "1", "10").subscribeOn(
                    Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DetailsItemNewsData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DetailsItemNewsData detailsItemNewsData) {
                            // Only code 200 opens the details screen. That path also finishes the
                            // feed activity, and any other code shows a not-found toast.
                            if (detailsItemNewsData.getCode()==200){
                                Intent intent = new Intent(context, DetailsMRMTActivity.class);
                                intent.putExtra("NAME",listBean.getNickName());
                                intent.putExtra("IMAG",detailsItemNewsData.getData().getData().getBackgroundImageUrl());
                                intent.putExtra("LABEL",detailsItemNewsData.getData().getData().getServiceLabel());
                                intent.putExtra("INTRO",detailsItemNewsData.getData().getData().getIntroduction());
                                intent.putExtra("TYPE",detailsItemNewsData.getData().getData().getResourceTypeId());
                                intent.putExtra("ID",detailsItemNewsData.getData().getData().getId());
                                intent.putExtra("WEB","2");
                                context.startActivity(intent);
                                context.finish();
                            }else {
                                Toast.makeText(context,"找不到用户",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        });
        // The title is joined with a "·" to the short form of the creation time.
        holder.contentTv.setText(listBean.getTitle()+"·"+Util.getShortTime(listBean.getCreateTime()));
        holder.nickNameTv.setText(listBean.getNickName());
        holder.commentTv.setText(listBean.getCommentTotal()+"");
        // Reads state from the maps the activity seeded for this id. A missing key would fail when
        // the Integer is unboxed.
        holder.likeTv.setFocusStatus(Util.likeMp.get(""+listBean.getId()));
        // A zero count shows the fixed label "赞" instead of a number.
        if (Util.likeAmountMp.get(""+listBean.getId())==0){
            holder.likeTv.setText("赞");
        }else{

            holder.likeTv.setText(String.valueOf(Util.likeAmountMp.get(""+listBean.getId())));
        }
        // focus true sends operation type 1 (like) and false sends 2. The maps and label change
        // only when the server answers 200; errors are only logged. For example, a count of 3
        // liked becomes 4 with state 1, and a count of 1 unliked becomes 0 with state 2, which
        // shows "赞".
        holder.likeTv.setOnFocusListener(focus->{
           BaseRequestData baseRequestData = new BaseRequestData();
           baseRequestData.setMemberId(SpCache.getID());
           baseRequestData.setId(listBean.getId()+"");
           baseRequestData.setLikesPraiseType(1);
           baseRequestData.setOperationType(focus?1:2);
            NetworkHandle.getInstance().process().like(baseRequestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Observer<BaseData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("DOAING",e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            if (baseData.getCode()==200){
                                if(focus){
                                    Util.likeAmountMp.put(listBean.getId()+"",Util.likeAmountMp.get(listBean.getId()+"")+1);
                                    Util.likeMp.put(listBean.getId()+"",1);
                                }else{
                                    Util.likeMp.put(listBean.getId()+"",2);
                                    Util.likeAmountMp.put(listBean.getId()+"",Util.likeAmountMp.get(listBean.getId()+"")-1);
                                }
                                if (Util.likeAmountMp.get(""+listBean.getId())==0){
                                    holder.likeTv.setText("赞");
                                }else{
                                    holder.likeTv.setText(String.valueOf(Util.likeAmountMp.get(""+listBean.getId())));
                                }

                            }
                        }
                    });
        });

        // The bottom bar requires a login first. It then posts write=true, so the activity opens
        // the dialog and the write screen together.
        holder.bottomCommentLl.setOnClickListener(view -> {
            if ("".equals(SpCache.getID())){
                Intent intent = new Intent(context,LoginMainActivity.class);
                context.startActivity(intent);
                return;
            }
            ActivityTikTokActivity.TikTokAction tikTokAction = new ActivityTikTokActivity.TikTokAction();
            tikTokAction.setWrite(true);
            tikTokAction.setId(""+listBean.getId());
            tikTokAction.setNewsModel(listBean.getNewsModel());

            EventBus.getDefault().post(tikTokAction);
            index = position;
        });
        // The comment count opens only the comment list, with no login check at this step. The
        // login check happens later, on the dialog's write button.
        holder.commentTv.setOnClickListener(view -> {
            ActivityTikTokActivity.TikTokAction tikTokAction = new ActivityTikTokActivity.TikTokAction();
            tikTokAction.setWrite(false);
            tikTokAction.setNewsModel(listBean.getNewsModel());
            tikTokAction.setId(listBean.getId() + "");

            EventBus.getDefault().post(tikTokAction);
            index = position;
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the data sources, so listBeans must hold at least as many items.
        return jzDataSources.size();
    }


    /**
     * Caches the views of one item_tiktok page, looked up once when the holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        MTextView likeTv;
        JzvdStdTikTok jzvdStd;
        LinearLayout bottomCommentLl;
        TextView commentTv;
        private TextView shareTv;
        private TextView nickNameTv;
        private ImageView headIm;
        private TextView contentTv;

        MyViewHolder(View itemView) {
            super(itemView);
            likeTv = itemView.findViewById(R.id.like_tv);
            jzvdStd = itemView.findViewById(R.id.videoplayer);
            bottomCommentLl = itemView.findViewById(R.id.bottom_comment);
            commentTv = itemView.findViewById(R.id.comment_tv);
            shareTv = itemView.findViewById(R.id.share_tv);
            nickNameTv = itemView.findViewById(R.id.nick_name_tv);
            headIm = itemView.findViewById(R.id.head_im);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
}
