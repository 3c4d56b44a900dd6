/*
 * Declares the REST endpoints that a Retrofit client turns into HTTP calls, each returning an
 * RxJava 1 Observable that emits the parsed response body. Discovery, news, login, member-centre,
 * task, wallet, comment and upload calls all go through one client. Relative paths resolve against
 * that client's base URL, while paths with a leading slash resolve from the host root and drop the
 * base URL's own path. Every query value is a String, including page numbers and sizes, and
 * Retrofit leaves out any query parameter whose argument is null.
 */
package com.application.tchapj.resource;

import com.application.tchapj.entity.CommentResponse;
import com.application.tchapj.entity.MobileRequestData;
import com.application.tchapj.entity.News;
import com.application.tchapj.entity.TopColumn;
import com.application.tchapj.net.Action;
import com.application.tchapj.net.ActionRequestData;
import com.application.tchapj.net.AlipayBindRequest;
import com.application.tchapj.net.BaseData;
import com.application.tchapj.net.BaseRequestData;
import com.application.tchapj.net.CategoryLabel;
import com.application.tchapj.net.CommentRequestData;
import com.application.tchapj.net.Connection;
import com.application.tchapj.net.DeleteRequestData;
import com.application.tchapj.net.DetailsItemNewsData;
import com.application.tchapj.net.DiscoverMainData;
import com.application.tchapj.net.HistoryRequestBody;
import com.application.tchapj.net.ImageResponseData;
import com.application.tchapj.net.InfoRequest;
import com.application.tchapj.net.KeyRequest;
import com.application.tchapj.net.LoginResponseData;
import com.application.tchapj.net.MessageResponse;
import com.application.tchapj.net.MineResponseData;
import com.application.tchapj.net.MyTaskResponseData;
import com.application.tchapj.net.OpinionRequest;
import com.application.tchapj.net.PopularizeRequestData;
import com.application.tchapj.net.PublishResponse;
import com.application.tchapj.net.RecordResponse;
import com.application.tchapj.net.RedeemRequestData;
import com.application.tchapj.net.ReplyResponse;
import com.application.tchapj.net.ReviewRequestData;
import com.application.tchapj.net.ScreenData;
import com.application.tchapj.net.Task;
import com.application.tchapj.net.TaskRequestBody;
import com.application.tchapj.net.TaskResponseData;
import com.application.tchapj.net.UpdatePasswordRequestData;
import com.application.tchapj.net.WalletDetails;
import com.application.tchapj.net.WalletResponse;
import com.application.tchapj.net.WelfareResponseData;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and with the RxJava adapter no request is sent
 * until the returned Observable is subscribed.
 */
public interface HttpService {

    @GET("discover/mainPage")
    Observable<DiscoverMainData> mainPage();

    @GET("discover/categoryLabels")
    Observable<CategoryLabel> categoryLabels(@Query("discoverType") String discoverType);

    /**
     * Here pageNum comes before pageSize, the reverse of walletDetail, message and history, so
     * callers passing positional Strings must follow each method's own order.
     */
    @GET("discover/screen")
    Observable<ScreenData> screen(
            @Query("discoverType") String discoverType,
            @Query("resourceType") String resourceType,
            @Query("serviceItem") String serviceItem,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * A null searchName drops the query parameter entirely, so the request carries no search term.
     */
    @GET("discover/search")
    Observable<ScreenData> getDiscover(@Query("searchName") String searchName);

    @GET("discover/resources-id")
    Observable<Connection> connection(@Query("id") String id);

    @GET("news/celebrityDetails")
    Observable<DetailsItemNewsData> celebrityDetails(
            @Query("resourcesId") String resourcesId,
            @Query("dataType") String dataType,
            @Query("memberId") String memberId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * Because of the leading slash, this always requests /whby/commentlog/firstStage on the host,
     * whatever path the base URL carries; the login, collect, like and other comment calls follow
     * the same rule.
     */
    @GET("/whby/commentlog/firstStage")
    Observable<CommentResponse> getFirstStage(
            @Query("memberId") String memberId,
            @Query("newsId") String newsId,
            @Query("newModel") String newModel,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * Takes pageNum but sends no page size, unlike the other paged lists.
     */
    @GET("news/list")
    Observable<News> getNews(
            @Query("memberId") String memberId,
            @Query("searchKeywords") String searchKeywords,
            @Query("newsTypeId") String newsTypeId,
            @Query("pageNum") String pageNum);

    @GET("news/topColumn")
    Observable<TopColumn> getTopColumn();


    /**
     * All eight login calls post the same MobileRequestData body type; only smsCode replies with
     * plain BaseData instead of LoginResponseData.
     */
    @POST("/whby/login/appMobileCode")
    Observable<LoginResponseData> appMobileCode(@Body MobileRequestData body);

    @POST("/whby/login/appPassword")
    Observable<LoginResponseData> appPassword(@Body MobileRequestData body);

    @POST("/whby/login/passwordRegister")
    Observable<LoginResponseData> passwordRegister(@Body MobileRequestData body);

    @POST("/whby/login/retrievePassword")
    Observable<LoginResponseData> retrievePassword(@Body MobileRequestData body);

    @POST("/whby/login/smsCode")
    Observable<BaseData> smsCode(@Body MobileRequestData body);

    @POST("/whby/login/secondVerify")
    Observable<LoginResponseData> secondVerify(@Body MobileRequestData body);

    @POST("/whby/login/thirdpartyBingMobile")
    Observable<LoginResponseData> thirdpartyBingMobile(@Body MobileRequestData body);

    @POST("/whby/login/thirdpartyLogin")
    Observable<LoginResponseData> thirdpartyLogin(@Body MobileRequestData body);

    @GET("member-centre/mine")
    Observable<MineResponseData> mine(@Query("memberId") String memberId);

    @GET("activity/past-list")
    Observable<Action> action(@Query("memberId") String memberId);

    /**
     * Collect and like share the BaseRequestData body and the BaseData reply, differing only in
     * path.
     */
    @POST("/whby/collects/operation")
    Observable<BaseData> collect(@Body BaseRequestData body);

    @POST("/whby/operation-likes/operation")
    Observable<BaseData> like(@Body BaseRequestData body);

    @GET("task/taskList")
    Observable<WelfareResponseData> taskList(
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    @GET("task/myTaskList")
    Observable<MyTaskResponseData> myTaskList(
            @Query("memberId") String memberId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize);

    /**
     * The task is looked up by id together with memberId, both sent as query strings.
     */
    @GET("task/taskById")
    Observable<Task> task(@Query("id") String id,
                          @Query("memberId") String memberId);

    @POST("task-log/review")
    Observable<TaskResponseData> review(@Body ReviewRequestData body);

    @POST("task-log/save")
    Observable<BaseData> save(@Body TaskRequestBody body);

    /**
     * Overloaded with the comment publish below, so Java picks the endpoint from the body's static
     * type; a bare null argument matches both overloads and will not compile.
     */
    @POST("activity.short/video.publish")
    Observable<BaseData> publish(@Body ActionRequestData body);

    @GET("member-centre/wallet")
    Observable<WalletResponse> wallet(@Query("memberId") String memberId);

    /**
     * The order is memberId, sign, pageSize, then pageNum, so the page size comes before the page
     * number.
     */
    @GET("member-centre/wallet-detail")
    Observable<WalletDetails> walletDetail(
            @Query("memberId") String memberId,
            @Query("sign") String sign,
            @Query("pageSize") String pageSize,
            @Query("pageNum") String pageNum);

    @POST("demand-log/submit")
    Observable<BaseData> popularize(@Body PopularizeRequestData body);

    @Multipart
    @POST("upload/img")
    Observable<ImageResponseData> img(@Part MultipartBody.Part file);

    @GET("alipay-binding/authorization")
    Observable<KeyRequest> authorization();

    @POST("alipay-binding/getInfo")
    Observable<BaseData> bindAlipay(@Body AlipayBindRequest body);

    @POST("member-centre/updateInfo")
    Observable<BaseData> updateInfo(@Body InfoRequest body);

    @GET("member-centre/message")
    Observable<MessageResponse> message(
            @Query("memberId") String memberId,
            @Query("pageSize") String pageSize,
            @Query("pageNum") String pageNum);

    /**
     * Shares its name with the history delete below, so the body type decides the route:
     * DeleteRequestData goes to the comment endpoint and HistoryRequestBody to
     * member-centre/history-delete.
     */
    @POST("/whby/commentlog/delete")
    Observable<BaseData> delete(@Body DeleteRequestData body);

    @POST("/whby/commentlog/publish")
    Observable<PublishResponse> publish(@Body CommentRequestData body);

    /**
     * The order is commentLogId, pageNum, pageSize, then memberId, with the member last.
     */
    @GET("/whby/commentlog/secondReply")
    Observable<ReplyResponse> secondReply(
            @Query("commentLogId") String commentLogId,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize,
            @Query("memberId") String memberId);

    @GET("member-centre/browsing-history")
    Observable<RecordResponse> history(
            @Query("memberId") String memberId,
            @Query("historyType") String historyType,
            @Query("pageSize") String pageSize,
            @Query("pageNum") String pageNum);

    @POST("member-centre/feedback")
    Observable<BaseData> feedback(@Body OpinionRequest body);

    @POST("member-centre/history-delete")
    Observable<BaseData> delete(@Body HistoryRequestBody body);

    @POST("member-centre/update-password")
    Observable<BaseData> password(@Body UpdatePasswordRequestData body);

    @POST("redeem/v-money")
    Observable<BaseData> redeem(@Body RedeemRequestData body);
}
