/*
 * Declares the Retrofit service contract for one server-side dispatcher. Each Java method maps to
 * a GET or a form-encoded POST against cnp/webservice.cnp, or in one case custShowAction.cnp, and
 * fixed query parameters written into each path pick the operation. Callers pass every variable
 * parameter as a string map. Retrofit appends that map to the query string for GET methods and
 * writes it into an application/x-www-form-urlencoded body for POST methods. Each method returns
 * an RxJava 1 Observable of HttpResult wrapped around a payload type, so how the response is
 * decoded depends on the converter registered on the Retrofit instance. The interface holds no
 * state and imposes no call order; any sequencing lives in the code that subscribes.
 */
package app.net;

import rx.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.fenberix.shibeigaoxin.bean.ActiveH5UrlBean;
import com.fenberix.shibeigaoxin.bean.ActivityDetail;
import com.fenberix.shibeigaoxin.bean.ActivityList;
import com.fenberix.shibeigaoxin.bean.AddressBook;
import com.fenberix.shibeigaoxin.bean.ApplyedServiceDemand;
import com.fenberix.shibeigaoxin.bean.AppointHotelList;
import com.fenberix.shibeigaoxin.bean.ArticleDetail;
import com.fenberix.shibeigaoxin.bean.ArticleSubsList;
import com.fenberix.shibeigaoxin.bean.AttractAppointment;
import com.fenberix.shibeigaoxin.bean.BuildChooseList;
import com.fenberix.shibeigaoxin.bean.BuildInfoDetail;
import com.fenberix.shibeigaoxin.bean.BuildInfoList;
import com.fenberix.shibeigaoxin.bean.BuildingNaviList;
import com.fenberix.shibeigaoxin.bean.CRMlIST;
import com.fenberix.shibeigaoxin.bean.CanUserParkList;
import com.fenberix.shibeigaoxin.bean.CollectiontList;
import com.fenberix.shibeigaoxin.bean.Comment;
import com.fenberix.shibeigaoxin.bean.CompanyAppledDetail;
import com.fenberix.shibeigaoxin.bean.CompanyApplyHistoryList;
import com.fenberix.shibeigaoxin.bean.CompanyCode;
import com.fenberix.shibeigaoxin.bean.CompanyCoupon;
import com.fenberix.shibeigaoxin.bean.CompanyCustList;
import com.fenberix.shibeigaoxin.bean.CompanyInfo;
import com.fenberix.shibeigaoxin.bean.CompanyInfoShare;
import com.fenberix.shibeigaoxin.bean.CompanyList;
import com.fenberix.shibeigaoxin.bean.CompanyNeed;
import com.fenberix.shibeigaoxin.bean.CompanyNeedInfo;
import com.fenberix.shibeigaoxin.bean.CompanyService;
import com.fenberix.shibeigaoxin.bean.ConcernCompanyList;
import com.fenberix.shibeigaoxin.bean.ConsumCouponLots;
import com.fenberix.shibeigaoxin.bean.CouponRecordList;
import com.fenberix.shibeigaoxin.bean.CreateParkingQrCode;
import com.fenberix.shibeigaoxin.bean.CurrentTag;
import com.fenberix.shibeigaoxin.bean.CustBean;
import com.fenberix.shibeigaoxin.bean.CustThirdApply;
import com.fenberix.shibeigaoxin.bean.CustThirdApplyHistory;
import com.fenberix.shibeigaoxin.bean.DJNews;
import com.fenberix.shibeigaoxin.bean.Discuzlist;
import com.fenberix.shibeigaoxin.bean.DoctorList;
import com.fenberix.shibeigaoxin.bean.DoctorWorkingSchedule;
import com.fenberix.shibeigaoxin.bean.FreeCarRecord;
import com.fenberix.shibeigaoxin.bean.GoodsDetail;
import com.fenberix.shibeigaoxin.bean.GovernmentList;
import com.fenberix.shibeigaoxin.bean.HardwareList;
import com.fenberix.shibeigaoxin.bean.HaveOrderList;
import com.fenberix.shibeigaoxin.bean.HesuanList;
import com.fenberix.shibeigaoxin.bean.HistoryOrder;
import com.fenberix.shibeigaoxin.bean.HomeData;
import com.fenberix.shibeigaoxin.bean.Hospital;
import com.fenberix.shibeigaoxin.bean.HotelInfo;
import com.fenberix.shibeigaoxin.bean.HotelInfoNew;
import com.fenberix.shibeigaoxin.bean.HotelMenuInfo;
import com.fenberix.shibeigaoxin.bean.HotelOrder;
import com.fenberix.shibeigaoxin.bean.HotelOrderInfo;
import com.fenberix.shibeigaoxin.bean.HotelOrderPrice;
import com.fenberix.shibeigaoxin.bean.HotelPrice;
import com.fenberix.shibeigaoxin.bean.HotelRefundResult;
import com.fenberix.shibeigaoxin.bean.HotelServerList;
import com.fenberix.shibeigaoxin.bean.HourceNumber;
import com.fenberix.shibeigaoxin.bean.HouseInfo;
import com.fenberix.shibeigaoxin.bean.HouseList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.IntegralGoodsList;
import com.fenberix.shibeigaoxin.bean.IntegralIndexInfo;
import com.fenberix.shibeigaoxin.bean.IntegralOrderPage;
import com.fenberix.shibeigaoxin.bean.IntegralRuleList;
import com.fenberix.shibeigaoxin.bean.LEDList;
import com.fenberix.shibeigaoxin.bean.LabortoryInfo;
import com.fenberix.shibeigaoxin.bean.LabortoryList;
import com.fenberix.shibeigaoxin.bean.LedInfo;
import com.fenberix.shibeigaoxin.bean.LoanInfo;
import com.fenberix.shibeigaoxin.bean.LoanList;
import com.fenberix.shibeigaoxin.bean.LoansIndex;
import com.fenberix.shibeigaoxin.bean.LoansProductDetail;
import com.fenberix.shibeigaoxin.bean.LoansProductList;
import com.fenberix.shibeigaoxin.bean.MedicaPlanList;
import com.fenberix.shibeigaoxin.bean.MeetDay;
import com.fenberix.shibeigaoxin.bean.MeetingApplyList;
import com.fenberix.shibeigaoxin.bean.MeetingDate;
import com.fenberix.shibeigaoxin.bean.MeetingPay;
import com.fenberix.shibeigaoxin.bean.MeetingPlan;
import com.fenberix.shibeigaoxin.bean.MeetingProductInfo;
import com.fenberix.shibeigaoxin.bean.MeetingRecord;
import com.fenberix.shibeigaoxin.bean.MeetingRecordInfo;
import com.fenberix.shibeigaoxin.bean.MeetingRefundResult;
import com.fenberix.shibeigaoxin.bean.MeetingRoom;
import com.fenberix.shibeigaoxin.bean.MeetingRoomInfo;
import com.fenberix.shibeigaoxin.bean.MeetingRoomList;
import com.fenberix.shibeigaoxin.bean.MerchatComment;
import com.fenberix.shibeigaoxin.bean.MerchatType;
import com.fenberix.shibeigaoxin.bean.Merchats;
import com.fenberix.shibeigaoxin.bean.MerchatsInfo;
import com.fenberix.shibeigaoxin.bean.MessageInfoList;
import com.fenberix.shibeigaoxin.bean.MeterInfo;
import com.fenberix.shibeigaoxin.bean.MeterRecordList;
import com.fenberix.shibeigaoxin.bean.MonthBillList;
import com.fenberix.shibeigaoxin.bean.MsgTpye;
import com.fenberix.shibeigaoxin.bean.MyActive;
import com.fenberix.shibeigaoxin.bean.MyCompanyApplyList;
import com.fenberix.shibeigaoxin.bean.MyCompanyRecommendInfoList;
import com.fenberix.shibeigaoxin.bean.MyHouseLeaseList;
import com.fenberix.shibeigaoxin.bean.MyLedList;
import com.fenberix.shibeigaoxin.bean.MyLoansApply;
import com.fenberix.shibeigaoxin.bean.MyMessageList;
import com.fenberix.shibeigaoxin.bean.MyQuestionnaireInfo;
import com.fenberix.shibeigaoxin.bean.MyThirdApply;
import com.fenberix.shibeigaoxin.bean.MyTrainList;
import com.fenberix.shibeigaoxin.bean.NTCompanyList;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.bean.NTNewsInfo;
import com.fenberix.shibeigaoxin.bean.NTNewsList;
import com.fenberix.shibeigaoxin.bean.NewsInfo;
import com.fenberix.shibeigaoxin.bean.NewsList;
import com.fenberix.shibeigaoxin.bean.NewsType;
import com.fenberix.shibeigaoxin.bean.NtCompanyDetail;
import com.fenberix.shibeigaoxin.bean.OrderCouponsPage;
import com.fenberix.shibeigaoxin.bean.OrderDetail;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.bean.OrderList;
import com.fenberix.shibeigaoxin.bean.OrderNumList;
import com.fenberix.shibeigaoxin.bean.OrderResult;
import com.fenberix.shibeigaoxin.bean.ParkAdminList;
import com.fenberix.shibeigaoxin.bean.ParkAnnouncement;
import com.fenberix.shibeigaoxin.bean.ParkAnnouncementFeedback;
import com.fenberix.shibeigaoxin.bean.ParkAnnouncementInfo;
import com.fenberix.shibeigaoxin.bean.ParkCouponTypeByCompany;
import com.fenberix.shibeigaoxin.bean.ParkImgDetail;
import com.fenberix.shibeigaoxin.bean.ParkList;
import com.fenberix.shibeigaoxin.bean.ParkSightingDetail;
import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.bean.ParkingList;
import com.fenberix.shibeigaoxin.bean.ParkingRecordList;
import com.fenberix.shibeigaoxin.bean.ParkingTicketList;
import com.fenberix.shibeigaoxin.bean.PayAndBlindCar;
import com.fenberix.shibeigaoxin.bean.PayInfo;
import com.fenberix.shibeigaoxin.bean.PayMoneyInfo;
import com.fenberix.shibeigaoxin.bean.PayType;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.bean.PaymentRecord;
import com.fenberix.shibeigaoxin.bean.Physical;
import com.fenberix.shibeigaoxin.bean.PhysicalInfo;
import com.fenberix.shibeigaoxin.bean.PolicyInfo;
import com.fenberix.shibeigaoxin.bean.ProductList;
import com.fenberix.shibeigaoxin.bean.PropertyInfo;
import com.fenberix.shibeigaoxin.bean.PropertyRepair;
import com.fenberix.shibeigaoxin.bean.QuestionDetail;
import com.fenberix.shibeigaoxin.bean.QuestionnaireAll;
import com.fenberix.shibeigaoxin.bean.QuestionnaireList;
import com.fenberix.shibeigaoxin.bean.QustList;
import com.fenberix.shibeigaoxin.bean.RecommendService;
import com.fenberix.shibeigaoxin.bean.RecommendServiceDetail;
import com.fenberix.shibeigaoxin.bean.RecommendServiceList;
import com.fenberix.shibeigaoxin.bean.RecommendServiceType;
import com.fenberix.shibeigaoxin.bean.RecordList;
import com.fenberix.shibeigaoxin.bean.RefundPlanList;
import com.fenberix.shibeigaoxin.bean.RepairLocationList;
import com.fenberix.shibeigaoxin.bean.RepastAppraiseList;
import com.fenberix.shibeigaoxin.bean.RepastInfoList;
import com.fenberix.shibeigaoxin.bean.ReplyResult;
import com.fenberix.shibeigaoxin.bean.Restaurant;
import com.fenberix.shibeigaoxin.bean.RestaurantInfo;
import com.fenberix.shibeigaoxin.bean.RoadList;
import com.fenberix.shibeigaoxin.bean.RreeReleaseCode;
import com.fenberix.shibeigaoxin.bean.SaleOrderList;
import com.fenberix.shibeigaoxin.bean.SalerList;
import com.fenberix.shibeigaoxin.bean.SelfCouponsList;
import com.fenberix.shibeigaoxin.bean.ServerContentDetail;
import com.fenberix.shibeigaoxin.bean.ServerMenu;
import com.fenberix.shibeigaoxin.bean.ServiceContent;
import com.fenberix.shibeigaoxin.bean.SignBean;
import com.fenberix.shibeigaoxin.bean.SignListBean;
import com.fenberix.shibeigaoxin.bean.SignRecordList;
import com.fenberix.shibeigaoxin.bean.StaffList;
import com.fenberix.shibeigaoxin.bean.TelList;
import com.fenberix.shibeigaoxin.bean.ThirdServiceDetail;
import com.fenberix.shibeigaoxin.bean.ThirdServiceList;
import com.fenberix.shibeigaoxin.bean.ThumbUp;
import com.fenberix.shibeigaoxin.bean.TicketDetail;
import com.fenberix.shibeigaoxin.bean.TicketList;
import com.fenberix.shibeigaoxin.bean.TotalStatic;
import com.fenberix.shibeigaoxin.bean.TrainDetail;
import com.fenberix.shibeigaoxin.bean.TrainInfo;
import com.fenberix.shibeigaoxin.bean.TrainList;
import com.fenberix.shibeigaoxin.bean.TypeList;
import com.fenberix.shibeigaoxin.bean.User;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.bean.UserElectStatic;
import com.fenberix.shibeigaoxin.bean.Verification;
import com.fenberix.shibeigaoxin.bean.VersionInfo;
import com.fenberix.shibeigaoxin.bean.VideoList;
import com.fenberix.shibeigaoxin.bean.VideoType;
import com.fenberix.shibeigaoxin.bean.VisitingList;
import com.fenberix.shibeigaoxin.bean.Weather;
import com.fenberix.shibeigaoxin.bean.WordType;
import com.fenberix.shibeigaoxin.bean.ZhifuList;
import com.fenberix.shibeigaoxin.bean.laborApplyList;

import java.util.Map;

/**
 * Retrofit builds a dynamic proxy from this interface and checks each method's annotations when
 * that method is first used, so a bad annotation surfaces then as an IllegalArgumentException
 * rather than at compile time. Returning rx.Observable requires an RxJava 1 call adapter factory
 * on the Retrofit instance. Paths without a leading slash need a base URL that ends in a slash.
 */
public interface CnpApi {

    /**
     * Unlike every other path here, this one names the operation through method with no action
     * parameter, and it adds noSign=true; both stay fixed in the URL and map entries are appended
     * after them. Worked example: a map of {"k":"v"} yields GET
     * cnp/webservice.cnp?method=isSuccess&noSign=true&k=v. The payload is decoded as a String.
     */
    @GET("cnp/webservice.cnp?method=isSuccess&noSign=true")
    Observable<HttpResult<String>> isSuccess(@QueryMap Map<String,String> params);    //判断是否可用

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=cust_register")
    Observable<HttpResult<UserBean>> custRegister(@FieldMap Map<String, String> params);             //注册

    /**
     * Register, login and forgot-password all decode into UserBean, so a change to that class's
     * shape affects all three responses. Retrofit form-encodes each value, so characters such as &
     * or = inside a value arrive escaped rather than splitting the field.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=cust_login")
    Observable<HttpResult<UserBean>> custLogin(@FieldMap Map<String, String> params);                      //登录

    /**
     * Goes to the same dispatcher as login and register, and only the method value distinguishes
     * these three requests on the wire.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=cust_forgot_password")
    Observable<HttpResult<UserBean>> custForgotPassword(@FieldMap Map<String, String> params);//忘记密码

    /**
     * sendVerification, custDelete and verifyVerificationCode all decode into the same
     * Verification type, even though the middle one removes an account.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=send_verification")
    Observable<HttpResult<Verification>> sendVerification(@FieldMap Map<String, String> params);    //获取验证码

    /**
     * Account removal is routed through action=noToken like the sign-in calls, and it is sent as a
     * form POST so its values travel in the body.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=cust_delete")
    Observable<HttpResult<Verification>> custDelete(@FieldMap Map<String, String> params);    //注销用户

    /**
     * Each call here is built only from its own map, so nothing from an earlier sendVerification
     * request is carried over; the caller must put every needed value into this map.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=verification_verification_code")
    Observable<HttpResult<Verification>> verifyVerificationCode(@FieldMap Map<String, String> params);           //验证验证码

    @GET("cnp/webservice.cnp?action=noToken&method=meetingInfoList")
    Observable<HttpResult<MeetingRoomList>> getMeetingRoomList(@QueryMap Map<String, String> params);         //会议室列表

    /**
     * List and detail are separate requests. The detail call needs whatever identifying entry the
     * caller puts in its map, and this interface neither names nor checks that entry.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=meetingInfoDetail")
    Observable<HttpResult<MeetingRoomInfo>> getMeetingInfoDetail(@QueryMap Map<String, String> params);   //会议室详情

    /**
     * This list is fetched by form POST while its detail and type-list companions below use GET,
     * so filters go in the body here and in the query string there.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=serviceDemandList")
    Observable<HttpResult<CompanyNeed>> getServiceDemandList(@FieldMap Map<String, String> params);    //服务需求列表信息

    /**
     * Decodes into CompanyNeedInfo. Do not confuse it with getMyServiceDemandDetail further down,
     * which calls action=getServiceDemandDetail outside the noToken route and decodes into a
     * nested ApplyedServiceDemand type.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=serviceDemandDetail")
    Observable<HttpResult<CompanyNeedInfo>> getServiceDemandDetail(@QueryMap Map<String, String> params);   //服务需求详情信息

    @GET("cnp/webservice.cnp?action=noToken&method=serviceDemandTypeList")
    Observable<HttpResult<TypeList>> getServiceDemandTypeList(@QueryMap Map<String, String> params); //服务需求类型列表

    /**
     * From here on many paths put the operation directly in action, with no method parameter.
     * These two meeting-booking reads are the first such calls.
     */
    @GET("cnp/webservice.cnp?action=getcustMeeting")
    Observable<HttpResult<MeetingRecord>> getCustMeeting(@QueryMap Map<String, String> params);      //预约记录

    @GET("cnp/webservice.cnp?action=getcustMeetingArrange")
    Observable<HttpResult<MeetingRecordInfo>> getMeetingRecordInfo(@QueryMap Map<String, String> params);  //获取预约明细

    /**
     * Shares BuildInfoDetail with getBuildInfoDetail, and its list counterpart shares
     * BuildInfoList with getBuildInfoList. The scene-market and building screens therefore parse
     * the same response shapes from different endpoints.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=scenemarketInfoDetail")
    Observable<HttpResult<BuildInfoDetail>> getScenemarketInfoDetail(@QueryMap Map<String, String> params);   //场景市场详情

    @GET("cnp/webservice.cnp?action=noToken&method=scenemarketInfoList")
    Observable<HttpResult<BuildInfoList>> getScenemarketInfoList(@QueryMap Map<String, String> params);  //场景市场列表

    /**
     * These type lookups still take a map. An empty map is allowed and adds no query parameters.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getInfoTypeList")
    Observable<HttpResult<MerchatType>> getInfoTypeList(@QueryMap Map<String, String> params);   //获取特色商户列表类型信息

    @GET("cnp/webservice.cnp?action=noToken&method=getNewsType")
    Observable<HttpResult<NewsType>> getNewsType(@QueryMap Map<String, String> params);  //获取新闻公告类型信息

    /**
     * The Java method capitalises Type while the endpoint value getNTModuletype does not. Only the
     * annotation string reaches the server, so renaming the Java method is harmless but editing
     * the string changes the request.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getNTModuletype")
    Observable<HttpResult<NTModuletype>> getNTModuleType(@QueryMap Map<String, String> params); //获取双软会基本信息

    /**
     * getAttractInfoList and getPartyNewsInfoList decode into the same Merchats type, and their
     * detail calls share MerchatsInfo, so a field added to either model is parsed for both
     * endpoints.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getAttractInfoList")
    Observable<HttpResult<Merchats>> getAttractInfoList(@QueryMap Map<String, String> params);       //特色商户列表
    @GET("cnp/webservice.cnp?action=noToken&method=getPartynewInfoList")
    Observable<HttpResult<Merchats>> getPartyNewsInfoList(@QueryMap Map<String, String> params);  //党建新闻列表

    @GET("cnp/webservice.cnp?action=noToken&method=getAttractInfoDetails")
    Observable<HttpResult<MerchatsInfo>> getAttractInfoDetails(@QueryMap Map<String, String> params);    //特色商户详情

    @GET("cnp/webservice.cnp?action=noToken&method=getPartynewInfoDetails")
    Observable<HttpResult<MerchatsInfo>> getPartyNewsInfoDetails(@QueryMap Map<String, String> params);  //党建新闻详情

    /**
     * Merchant comments decode into Comment while replies to them use Discuzlist. Posting a
     * comment (addinfoDetailsDiscuz) and posting a reply (addReplyDiscuz) are separate form POSTs
     * further down.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getAttractDiscuzList")
    Observable<HttpResult<Comment>> getAttractDiscuzList(@QueryMap Map<String, String> params);         //特色商户点评列表
    @GET("cnp/webservice.cnp?action=noToken&method=getAttractReplyList")
    Observable<HttpResult<Discuzlist>> getAttractReplyList(@QueryMap Map<String, String> params);          //商户点评的回复列表

    /**
     * The Java method getHotelInfo calls method=getHotel, while getHotelInfoNew calls
     * method=getHotelInfo. When tracing a request, match on the annotation string, not the Java
     * name.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getHotel")
    Observable<HttpResult<HotelInfo>> getHotelInfo(@QueryMap Map<String, String> params);    //酒店信息

    @GET("cnp/webservice.cnp?action=noToken&method=getHotelInfo")
    Observable<HttpResult<HotelInfoNew>> getHotelInfoNew(@QueryMap Map<String, String> params);//查询酒店客房

    /**
     * The restaurant shop-detail and food-list endpoints use snake_case values, unlike most of the
     * dispatcher's camelCase ones. The strings are sent exactly as written, so their casing and
     * underscores must be kept.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=merchant_shop_particulars_show")
    Observable<HttpResult<RestaurantInfo>> getMerchantShopDetails(@QueryMap Map<String, String> params);  // 获取餐饮某个商铺详细信息

    @GET("cnp/webservice.cnp?action=noToken&method=merchant_restaurant_food_showlist")
    Observable<HttpResult<Restaurant>> getRestaurantFoodList(@QueryMap Map<String, String> params); // 获取餐饮商铺的菜品列表

    /**
     * Decodes into MeetDay. getMeetingDate further down hits method=userDate and decodes into a
     * different type, MeetingDate.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selectMeetingPublishDate")
    Observable<HttpResult<MeetDay>> getMeetingPublishDate(@QueryMap Map<String, String> params);   //会议室可以预订的日期

    /**
     * The home-screen payload comes from one noToken GET, while the two statistics calls that
     * follow use the action-only route.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=indexData")
    Observable<HttpResult<HomeData>> getHomeData(@QueryMap Map<String, String> params);     //首页数据
    @GET("cnp/webservice.cnp?action=selectTotalStaticdata")
    Observable<HttpResult<TotalStatic>> getTotalStaticData(@QueryMap Map<String, String> params);   //缴费统计
    @GET("cnp/webservice.cnp?action=selectUserElectStatic")
    Observable<HttpResult<UserElectStatic>> getUserElectStatic(@QueryMap Map<String, String> params);  //用电统计
    /**
     * Goods list and goods detail both take query maps. Placing an order (addIntegralOrder) and
     * paying with points (integralOrderPayment) are separate form POSTs later in the interface.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getIntegralGoodsList")
    Observable<HttpResult<IntegralGoodsList>> getIntegralGoodsList(@QueryMap Map<String, String> params);  //积分商品列表
    @GET("cnp/webservice.cnp?action=noToken&method=getIntegralGoodsDetail")
    Observable<HttpResult<GoodsDetail>> getIntegralGoodsDetail(@QueryMap Map<String, String> params);  //积分商品详情
    @GET("cnp/webservice.cnp?action=noToken&method=getServiceTypeList")
    Observable<HttpResult<HotelServerList>> getServiceTypeList(@QueryMap Map<String, String> params);  //获取酒店服务项目列表
    /**
     * The hotel order endpoints use snake_case action values: hotel_order_all,
     * hotel_order_details, hotel_order_delete, hotel_order_evaluation and hotel_order_add. The
     * delete call is a GET, so its parameters travel in the URL.
     */
    @GET("cnp/webservice.cnp?action=hotel_order_all")
    Observable<HttpResult<HotelOrder>> getHotelOrderAll(@QueryMap Map<String, String> params);  //获取酒店订单列表
    /**
     * Routed through noToken, unlike getSaleOrderList beside it, which uses the action-only route.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getOrderList")
    Observable<HttpResult<OrderList>> getOrderList(@QueryMap Map<String, String> params);  //订单列表
    @GET("cnp/webservice.cnp?action=getSaleOrderList")
    Observable<HttpResult<SaleOrderList>> getSaleOrderList(@QueryMap Map<String, String> params);  //门店订单列表
    /**
     * The meter list and the usage-record list are separate requests. Paying for a meter is
     * meterPayment, a form POST that decodes into PayInfo.
     */
    @GET("cnp/webservice.cnp?action=meterInfoList")
    Observable<HttpResult<MeterInfo>> getMeterInfoList(@QueryMap Map<String, String> params);  //查询我的电表列表
    @GET("cnp/webservice.cnp?action=selectAppMeterRecordList")
    Observable<HttpResult<MeterRecordList>> getAppMeterRecordList(@QueryMap Map<String, String> params);  //查询我的电表使用记录
    @GET("cnp/webservice.cnp?action=monthBillList")
    Observable<HttpResult<MonthBillList>> getMonthBillList(@QueryMap Map<String, String> params);  //查询月账单
    @GET("cnp/webservice.cnp?action=getHaveOrderList")
    Observable<HttpResult<HaveOrderList>> getHaveOrderList(@QueryMap Map<String, String> params);  //查询已购买的礼包
    /**
     * The trailing 2 belongs to the Java name only; the endpoint is selectAppCouponRecordList. The
     * two record calls below decode into two distinct nested classes that both have the simple
     * name UserUseRecord, one under IssuingListBean and one under UserListBean, so they must be
     * referenced by their qualified paths.
     */
    @GET("cnp/webservice.cnp?action=selectAppCouponRecordList")
    Observable<HttpResult<CouponRecordList>> getCouponRecordList2(@QueryMap Map<String, String> params);  //优惠券记录列表
    @GET("cnp/webservice.cnp?action=selectIssuingRecord")
    Observable<HttpResult<CouponRecordList.IssuingListBean.UserUseRecord>> getIssuingRecordList(@QueryMap Map<String, String> params);  //发放记录
    @GET("cnp/webservice.cnp?action=selectUserUseRecord")
    Observable<HttpResult<CouponRecordList.UserListBean.UserUseRecord>> selectUserUseRecord(@QueryMap Map<String, String> params);  //使用记录
    /**
     * The bus sign-in status and list are GETs. Saving a sign-in is saveBusSign, a form POST that
     * also decodes into SignBean, so one model covers both the status read and the save response.
     */
    @GET("cnp/webservice.cnp?action=getBusSignStatus")
    Observable<HttpResult<SignBean>> getBusSignStatus(@QueryMap Map<String, String> params);  //获取班车乘车状态
    @GET("cnp/webservice.cnp?action=getBusSignList")
    Observable<HttpResult<SignListBean>> getBusSignList(@QueryMap Map<String, String> params);  //获取班车乘车列表
    /**
     * Unlike its neighbours, this list is fetched by form POST, so its filters go in the body
     * rather than the query string.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=signRecordList")
    Observable<HttpResult<SignRecordList>> getSignRecordList(@FieldMap Map<String, String> params);  //乘车登记记录
    /**
     * This is a removal made with GET, so every parameter travels in the URL rather than in a
     * body. deleteCarInfo, deleteHotelOrder and setDefaultOrCancelCar follow the same pattern.
     */
    @GET("cnp/webservice.cnp?action=delcustMeetingArrange")
    Observable<HttpResult<String>> deleteMeetingArrange(@QueryMap Map<String, String> params);   //删除/取消会议预约
    @GET("cnp/webservice.cnp?action=selectCanUserParkListBy")
    Observable<HttpResult<CanUserParkList>> selectCanUserParkList(@QueryMap Map<String, String> params);  //获取可以抵扣的停车券列表
    /**
     * Party news can also be read through getPartyNewsInfoList. The two calls decode into
     * different types, DJNews and Merchats, so they are not interchangeable.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getDJAllNews")
    Observable<HttpResult<DJNews>> getDJAllNews(@QueryMap Map<String, String> params); // 党建新闻
    /**
     * Decodes into CompanyInfoShare. selectCompanyCustList and companyAddressBook further down
     * read the shared contact list itself.
     */
    @GET("cnp/webservice.cnp?action=iscompanyAddressBook")
    Observable<HttpResult<CompanyInfoShare>> getIsCompanyAddressBook(@QueryMap Map<String, String> params);// 查询该用户是否属于公司共享通讯录
    /**
     * Has no inline label. Deleting messages (deleteMessageNotice) and reading typed message lists
     * (getMessageTypeList, getMessageListByType) are separate calls, and the latter two are form
     * POSTs.
     */
    @GET("cnp/webservice.cnp?action=selectMyMessageList")
    Observable<HttpResult<MyMessageList>> getMyMessageList(@QueryMap Map<String, String> params);

    /**
     * The LED detail call and selectMyLedList are both form POSTs even though they read data.
     * getLEDInfo, by contrast, is a GET whose path starts with a slash.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectMyLedById")
    Observable<HttpResult<LedInfo>> selectMyLedById(@FieldMap Map<String, String> params);         //获取我的LED屏详情
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=deleteMessageNotice")
    Observable<HttpResult<String>> deleteMessageNotice(@FieldMap Map<String, String> params);   // 删除当前消息id的消息
    /**
     * checkApp and sendOrders both post form bodies to action-only endpoints and both return only
     * a String. Nothing in this interface ties the two together, so callers decide their order.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=checkApp")
    Observable<HttpResult<String>> checkApp(@FieldMap Map<String, String> params); // 提交报修之后的确认接口

    /**
     * Coupon reads are scattered across the interface: this list, selectCompanyCouponList,
     * selectCanUserParkList and getParkingTicketList each decode into their own type.
     */
    @GET("cnp/webservice.cnp?action=selectSelfCouponsList")
    Observable<HttpResult<SelfCouponsList>> getSelfCouponsList(@QueryMap Map<String, String> params);    //获取自有优惠券列表
    @GET("cnp/webservice.cnp?action=getMyCollectiontList")
    Observable<HttpResult<CollectiontList>> getCollectionList(@QueryMap Map<String, String> params);    //查询我的收藏
    /**
     * Removes a car over GET. The add counterpart's action value, AddCarInfo, starts with a
     * capital letter, and that exact casing is what gets sent.
     */
    @GET("cnp/webservice.cnp?action=delCarInfo")
    Observable<HttpResult<String>> deleteCarInfo(@QueryMap Map<String, String> params);   //删除车辆接口
    /**
     * The action value is spelled selefConcernCompanyList and is sent as written. Following a
     * company is concernCompanys, a POST whose payload is decoded as a nested HttpResult.
     */
    @GET("cnp/webservice.cnp?action=selefConcernCompanyList")
    Observable<HttpResult<ConcernCompanyList>> getConcernCompanyList(@QueryMap Map<String, String> params);   //获取关注的公司列表
    /**
     * This is one of two news-detail calls. It decodes into NewsInfo, while getNTNewsInfo reads a
     * different endpoint into NTNewsInfo.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getNewsInfoById")
    Observable<HttpResult<NewsInfo>> getNewsInfoById(@QueryMap Map<String, String> params); // 根据id获取新闻详情
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectMyLed")
    Observable<HttpResult<MyLedList>> selectMyLedList(@FieldMap Map<String, String> params); // 获取我的LED屏列表
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=sendOrders")
    Observable<HttpResult<String>> sendOrders(@FieldMap Map<String, String> params); // 提交报修订单的接口
    /**
     * getListWithReporter and getPointList both decode into HesuanList, so the record list and the
     * point list share one model. reportData below is a GET that submits data, so all of its
     * values go in the URL.
     */
    @GET("cnp/webservice.cnp?action=getListWithReporter")
    Observable<HttpResult<HesuanList>> getListWithReporter(@QueryMap Map<String, String> params);   //获取核酸采集信息列表
    @GET("cnp/webservice.cnp?action=reportdata")
    Observable<HttpResult<String>> reportData(@QueryMap Map<String, String> params);// 实时上报接口

    /**
     * Decodes into PropertyRepair. The related repair calls are getRepairLocationList, sendOrders
     * and cancelTenementService, and each is an independent request at this level.
     */
    @GET("cnp/webservice.cnp?action=tenementServiceList")
    Observable<HttpResult<PropertyRepair>> getTenementServiceList(@QueryMap Map<String, String> params); //报修项目、维护项目

    /**
     * The label names two kinds of content for one endpoint, so whatever tells them apart has to
     * be in the caller's map.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=tenementInfoLists")
    Observable<HttpResult<GovernmentList>> getTenementInfoList(@QueryMap Map<String, String> params); // 政策法规/物业管理

    @GET("cnp/webservice.cnp?action=noToken&method=getRepairLocationList")
    Observable<HttpResult<RepairLocationList>> getRepairLocationList(@QueryMap Map<String, String> params); // 申请报修的报修地点列表


    /**
     * The loan-application calls are addLoansApply, getLoansApplyList, selectLoansApplyMap and
     * this delete. All four are form POSTs to action-only endpoints.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=delLoansApply")
    Observable<HttpResult<String>> deleteLoansApply(@FieldMap Map<String, String> params);  //删除贷款申请

    /**
     * The hospital and doctor lists are separate noToken GETs. Doctor dates come from
     * getDoctorWorkingSchedule.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getHospital")
    Observable<HttpResult<Hospital>> getHospital(@QueryMap Map<String, String> params);   //获取所有医院

    @GET("cnp/webservice.cnp?action=noToken&method=getDoctor")
    Observable<HttpResult<DoctorList>> getDoctorList(@QueryMap Map<String, String> params);   //获取所有医生

    /**
     * These two paths begin with a slash, so Retrofit resolves them against the host root and
     * drops any path the base URL carries. With a base path of /x/, this request goes to
     * /cnp/webservice.cnp while slash-less paths go to /x/cnp/webservice.cnp; the two agree only
     * when the base URL has no path of its own.
     */
    @GET("/cnp/webservice.cnp?action=noToken&method=medicaPlanList")
    Observable<HttpResult<Physical>> getMedicaPlanList(@QueryMap Map<String, String> params);  //医检方案列表
    /**
     * Uses the same leading-slash resolution as the list call above. It carries no inline label
     * and decodes into PhysicalInfo.
     */
    @GET("/cnp/webservice.cnp?action=noToken&method=medicaPlanDetail")
    Observable<HttpResult<PhysicalInfo>> getMedicaPlanDetail(@QueryMap Map<String, String> params);
    @GET("cnp/webservice.cnp?action=noToken&method=productLists")
    Observable<HttpResult<ProductList>> getProductLists(@QueryMap Map<String, String> params);  //获取产品列表

    /**
     * Password values passed in the map travel in the form body, not in the URL, because this is a
     * FieldMap POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=updateCustPassword")
    Observable<HttpResult<String>> updateCustPassword(@FieldMap Map<String, String> params);  // 修改密码

    /**
     * The Java name refers to park announcements while the endpoint is getMessageList. Match on
     * the action string when tracing the server side.
     */
    @GET("cnp/webservice.cnp?action=getMessageList")
    Observable<HttpResult<ParkAnnouncementFeedback>> getParkAnnouncementFeedbackList(@QueryMap Map<String, String> params); //乘车登记反馈

    @GET("cnp/webservice.cnp?action=integralOrderPage")
    Observable<HttpResult<IntegralOrderPage>> getIntegralOrderPage(@QueryMap Map<String, String> params); //我的礼品

    /**
     * Decodes into MeetingRoom. custMeetingAccount is a POST returning MeetingPay, and
     * getCustMeetingForAccount calls getcustMeeting4Account returning MeetingPlan, so these three
     * similarly named meeting-account calls use three different types.
     */
    @GET("cnp/webservice.cnp?action=getCustMeetingAccount")
    Observable<HttpResult<MeetingRoom>> getCustMeetingAccount(@QueryMap Map<String, String> params); //获取该人的员工编号等信息

    @GET("cnp/webservice.cnp?action=noToken&method=getCompanyDetail")
    Observable<HttpResult<CompanyInfo>> getCompanyDetail(@QueryMap Map<String, String> params); //公司详情

    /**
     * Decodes into OrderCouponsPage. paymentRecord and getHistoryOrder are other record reads,
     * each with its own model.
     */
    @GET("cnp/webservice.cnp?action=orderCouponsPage")
    Observable<HttpResult<OrderCouponsPage>> getOrderCouponsPage(@QueryMap Map<String, String> params); //线上停车的缴费记录

    /**
     * There are two appointment-list calls: this one (action getMyAppointmentList, decoded into
     * CompanyService) and getMyServiceAppointmentList (decoded into AppointHotelList). Choose by
     * the endpoint, since the payload types differ.
     */
    @GET("cnp/webservice.cnp?action=getMyAppointmentList")
    Observable<HttpResult<CompanyService>> getMyAppointmentList(@QueryMap Map<String, String> params);//获取我的预约列表

    @GET("cnp/webservice.cnp?action=noToken&method=serviceContentDetail")
    Observable<HttpResult<ServiceContent>> getServiceContentDetail(@QueryMap Map<String, String> params); //预约的详情

    /**
     * The bulletin list and detail both go through noToken. The Java names say ParkAnnouncement
     * while the endpoint values say Bulletin.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selectBulletinList")
    Observable<HttpResult<ParkAnnouncement>> getParkAnnouncement(@QueryMap Map<String, String> params); //公告栏列表

    @GET("cnp/webservice.cnp?action=noToken&method=getBulletinInfo")
    Observable<HttpResult<ParkAnnouncementInfo>> getParkAnnouncementInfo(@QueryMap Map<String, String> params); //公告栏详情

    /**
     * Decodes into CompanyCoupon. Because this is a GET, all of its parameters travel in the query
     * string.
     */
    @GET("cnp/webservice.cnp?action=selectCompanyCouponList")
    Observable<HttpResult<CompanyCoupon>> selectCompanyCouponList(@QueryMap Map<String, String> params); //领取优惠券

    /**
     * Despite the shared prefix, checkAppList has nothing in common with checkApp's result: this
     * one returns StaffList, while checkApp returns only a String.
     */
    @GET("cnp/webservice.cnp?action=checkAppList")
    Observable<HttpResult<StaffList>> checkAppList(@QueryMap Map<String, String> params); //获取职员列表（公司员工）

    /**
     * The questionnaire calls are split between POST (selectUserQuestionnaire, saveUserAnswer,
     * showQuestionnaireBar) and GET (getQuestionnaireFromAppById, getQuestionnaireFromAppByIds,
     * selectQuestionnaireListFromApp). The verb decides whether the parameters go in the body or
     * the URL.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectUserQuestionnaire")
    Observable<HttpResult<QuestionnaireList>> selectUserQuestionnaire(@FieldMap Map<String, String> params); //我的问卷调查

    /**
     * Reading the tag is a GET that returns CurrentTag. Saving it is saveCurrentTag, a form POST
     * that returns only a String under the same label.
     */
    @GET("cnp/webservice.cnp?action=getCurrentTag")
    Observable<HttpResult<CurrentTag>> getCurrentTag(@QueryMap Map<String, String> params); //工作签到

    /**
     * findpaydues and showunpaydues both decode into ZhifuList, so one model serves both lists.
     */
    @GET("cnp/webservice.cnp?action=findpaydues")
    Observable<HttpResult<ZhifuList>> findpaydues(@QueryMap Map<String, String> params);//支付列表

    @GET("cnp/webservice.cnp?action=showunpaydues")
    Observable<HttpResult<ZhifuList>> showunpaydues(@QueryMap Map<String, String> params);//查询未交费列表

    /**
     * The two lookups differ only by a trailing s in the action (ById versus ByIds) and decode
     * into different types, QuestionDetail and QuestionnaireAll. A one-letter slip in the string
     * calls the other endpoint.
     */
    @GET("cnp/webservice.cnp?action=getQuestionnaireFromAppById")
    Observable<HttpResult<QuestionDetail>> getQuestionnaireFromAppById(@QueryMap Map<String, String> params); //问卷详情

    @GET("cnp/webservice.cnp?action=getQuestionnaireFromAppByIds")
    Observable<HttpResult<QuestionnaireAll>> getQuestionnaireFromAppByIds(@QueryMap Map<String, String> params); //问卷答案

    /**
     * A form POST that returns only a String. selectRreeReleaseCode and createParkingQrCode are
     * separate calls with their own models.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=recallQRcode")
    Observable<HttpResult<String>> recallQRcode(@FieldMap Map<String, String> params); // 撤回二维码申请的接口

    /**
     * The visit list and the calls around it (cancelRecommendApply, haveSawBuilding,
     * noSawBuilding, addSeeBuildingApply) are all form POSTs to action-only endpoints. Only this
     * list returns a typed model.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectRecommendApplyPage")
    Observable<HttpResult<VisitingList>> selectRecommendApplyPage(@FieldMap Map<String, String> params);     //到访列表

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelRecommendApply")
    Observable<HttpResult<String>> cancelRecommendApply(@FieldMap Map<String, String> params); // 取消推荐申请

    /**
     * This call and noSawBuilding both return a String, and the two requests differ only in their
     * action value and whatever the caller's map holds.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=haveSawBuilding")
    Observable<HttpResult<String>> haveSawBuilding(@FieldMap Map<String, String> params);//是否找到

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addSeeBuildingApply")
    Observable<HttpResult<String>> addSeeBuildingApply(@FieldMap Map<String, String> params);//重新预约

    /**
     * The third-party service list and detail are noToken GETs. Applying is addThirdApply, and
     * status changes are setThirdApplySuc and calThirdApply. Applications are read back through
     * three endpoints with three types: getCustThirdApply, getMyThirdApply and
     * getCustThirdApplyHistory.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=thirdServiceList")
    Observable<HttpResult<ThirdServiceList>> getThirdServiceList(@QueryMap Map<String, String> params); //第三方服务
    @GET("cnp/webservice.cnp?action=getCustThirdApply")
    Observable<HttpResult<CustThirdApply>> getCustThirdApply(@QueryMap Map<String, String> params); //获取第三方服务申请信息列表
    /**
     * Fetches version data into VersionInfo. No comparison against anything happens in this
     * interface.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getVersion")
    Observable<HttpResult<VersionInfo>> getVersion(@QueryMap Map<String, String> params); //获取版本号

    /**
     * The car-management calls are this list, addCarInfo, deleteCarInfo and setDefaultOrCancelCar.
     * Adding is a form POST, while deleting and setting the default are GETs.
     */
    @GET("cnp/webservice.cnp?action=getManageCarList")
    Observable<HttpResult<ParkingCar>> getManageCarList(@QueryMap Map<String, String> params);//已绑定的车辆列表

    /**
     * The rental-house detail and list are noToken GETs, while getMyApplyList reads the user's own
     * applications through the action-only route.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRentalHouseDetail")
    Observable<HttpResult<HouseInfo>> getRentalHouseDetail(@QueryMap Map<String, String> params); //出租房详细
    @GET("cnp/webservice.cnp?action=getMyApplyList")
    Observable<HttpResult<MyHouseLeaseList>> getMyApplyList(@QueryMap Map<String, String> params); //我的出租房申请列表

    /**
     * Returns PayAndBlindCar through a form POST even though it reads a list, so its filters go in
     * the body.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=payAndBlindCarList")
    Observable<HttpResult<PayAndBlindCar>> payAndBlindCarList(@FieldMap Map<String, String> params); //缴费及绑定车辆列表
    @GET("cnp/webservice.cnp?action=noToken&method=getRentalHouseList")
    Observable<HttpResult<HouseList>> getRentalHouseList(@QueryMap Map<String, String> params);  //获取租赁房源列表

    /**
     * A read done by form POST into LoanList. selectLoansApplyMap reads through another endpoint
     * into MyLoansApply.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=getLoansApplyList")
    Observable<HttpResult<LoanList>> getLoansApplyList(@FieldMap Map<String, String> params);//获取我的金融服务申请记录

    /**
     * Rree appears in both the action string and the model type name. The string is sent verbatim,
     * so it must match the server exactly.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectRreeReleaseCode")
    Observable<HttpResult<RreeReleaseCode>> selectRreeReleaseCode(@FieldMap Map<String, String> params); //查询释放码
    @GET("cnp/webservice.cnp?action=getMyThirdApply")
    Observable<HttpResult<MyThirdApply>> getMyThirdApply(@QueryMap Map<String, String> params); //获取申请本地服务列表

    /**
     * The action ends in ss and is sent exactly so; the result decodes into CompanyList.
     */
    @GET("cnp/webservice.cnp?action=belongCompanyListss")
    Observable<HttpResult<CompanyList>> belongCompanyListss(@QueryMap Map<String, String> params);  //我的公司
    /**
     * Takes a query map like the other medical reads. The doctor list itself comes from
     * getDoctorList.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getDoctorWorkingSchedule")
    Observable<HttpResult<DoctorWorkingSchedule>> getDoctorWorkingSchedule(@QueryMap Map<String, String> params);//获取医生日期
    @GET("cnp/webservice.cnp?action=noToken&method=selectIntegralRuleList")
    Observable<HttpResult<IntegralRuleList>> selectIntegralRuleList(@QueryMap Map<String, String> params);//全部积分细则
    /**
     * Decodes into HourceNumber. Room price details come from getRoomPriceDetails, which is a form
     * POST.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selectAppHourceNumber")
    Observable<HttpResult<HourceNumber>> selectAppHourceNumber(@QueryMap Map<String, String> params);//剩余房量

    /**
     * Moves the phone number via a form body, so the new number never appears in the URL.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=updateAppPhone")
    Observable<HttpResult<String>> updateAppPhone(@FieldMap Map<String, String> params); //更改手机号

    /**
     * Company membership changes are split across appChangeCompany, quitCompany and switchCompany,
     * all form POSTs. switchCompany decodes its payload as a nested HttpResult, while the other
     * two return a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=appChangeCompany")
    Observable<HttpResult<String>> appChangeCompany(@FieldMap Map<String, String> params); //切换单位

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=quitCompany")
    Observable<HttpResult<String>> quitCompany(@FieldMap Map<String, String> params); //退出当前公司(退出单位)

    /**
     * AddCarInfo begins with a capital letter and is sent as written. The server receives the
     * action exactly in this casing.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=AddCarInfo")
    Observable<HttpResult<String>> addCarInfo(@FieldMap Map<String, String> params); //绑定车辆

    /**
     * custMeeting and custMeetingAccount carry the same label but differ in payload: the first
     * returns a String, the second MeetingPay. meetPayment later posts the payment itself and
     * returns Payment.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=custMeeting")
    Observable<HttpResult<String>> custMeeting(@FieldMap Map<String, String> params); //预约会议

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=custMeetingAccount")
    Observable<HttpResult<MeetingPay>> custMeetingAccount(@FieldMap Map<String, String> params); //预约会议
    /**
     * Refund calls come in several forms. meetApplyForDrawbackbefor and applyForDrawbackInfo are
     * pre-refund GETs sharing HotelRefundResult, and meetapplyForDrawbackInfo returns
     * MeetingRefundResult. The submissions are applyMeetingDrawback and applyForDrawback. The
     * action strings differ in the case of apply, so they must be kept as written.
     */
    @GET("cnp/webservice.cnp?action=meetApplyForDrawbackbefor")
    Observable<HttpResult<HotelRefundResult>> meetApplyForDrawbackbefor(@QueryMap Map<String, String> params); //退款提交申请之前的接口
    @GET("cnp/webservice.cnp?action=applyForDrawbackInfo")
    Observable<HttpResult<HotelRefundResult>> applyForDrawbackInfo(@QueryMap Map<String, String> params); //酒店订单退款之前的接口

    /**
     * A read made with a form POST through noToken. Paging values, whatever names the server
     * expects, go in the body.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=getNewsByTypeIdPage")
    Observable<HttpResult<NewsList>> getNewsByTypeIdPage(@FieldMap Map<String, String> params);// 分页获取新闻列表

    /**
     * Decodes the contact into CustBean from an action-only GET.
     */
    @GET("cnp/webservice.cnp?action=getMeetingCust")
    Observable<HttpResult<CustBean>> getMeetingCust(@QueryMap Map<String, String> params); //查询当前的联系人

    /**
     * A read done by form POST, so its filters travel in the body and decode into RefundPlanList.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=getRefundPlanList")
    Observable<HttpResult<RefundPlanList>> getRefundPlanList(@FieldMap Map<String, String> params); //退款方案列表
    /**
     * The activity list and detail are noToken GETs. The sign-in, apply, cancel and my-activities
     * calls that follow are form POSTs on the action-only route.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=activityList")
    Observable<HttpResult<ActivityList>> activityList(@QueryMap Map<String, String> params); //活动列表
    @GET("cnp/webservice.cnp?action=noToken&method=activityDetail")
    Observable<HttpResult<ActivityDetail>> activityDetail(@QueryMap Map<String, String> params); //活动详情
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=signInActivity")
    Observable<HttpResult<String>> signInActivity(@FieldMap Map<String, String> params); //活动签到
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addActivityApply")
    Observable<HttpResult<String>> addActivityApply(@FieldMap Map<String, String> params); //活动报名
    /**
     * The payload is declared as raw HttpResult, so the inner object is decoded without a type
     * argument. deleteSearchHistory, concernCompanys, cancleBuildApply, cancelTenementService and
     * switchCompany use the same shape.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelActivityApply")
    Observable<HttpResult<HttpResult>> cancelActivityApply(@FieldMap Map<String, String> params); //取消活动报名
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectActivityApplyPage")
    Observable<HttpResult<MyActive>> selectActivityApplyPage(@FieldMap Map<String, String> params); //我的活动

    /**
     * This is the only call addressed to custShowAction.cnp instead of webservice.cnp. Its path
     * starts with a slash, so it resolves against the host root like the medical-plan and LED
     * calls. Updating the same information goes to update_personal_information on webservice.cnp.
     */
    @GET("/cnp/custShowAction.cnp?action=personal_information")
    Observable<HttpResult<User>> getPersonalInformation(@QueryMap Map<String, String> params);    //获取个人信息
    /**
     * Reads the shared contact list into CompanyCustList. companyAddressBook reads a list decoded
     * as AddressBook. Renaming and removing contacts use updateAddressBooName and
     * delAddressBookCust.
     */
    @GET("cnp/webservice.cnp?action=selectCompanyCustList")
    Observable<HttpResult<CompanyCustList>> selectCompanyCustList(@QueryMap Map<String, String> params);    //单位共享通讯录

    /**
     * Decodes into MyCompanyApplyList. appGetCompany below decodes into CompanyInfo, the same type
     * getCompanyDetail uses.
     */
    @GET("cnp/webservice.cnp?action=getMyCompanyApplyList")
    Observable<HttpResult<MyCompanyApplyList>> getMyCompanyApplyList(@QueryMap Map<String, String> params);//我的公司申请
    @GET("cnp/webservice.cnp?action=appGetCompany")
    Observable<HttpResult<CompanyInfo>> appGetCompany(@QueryMap Map<String, String> params);//获取公司信息
    /**
     * The public training list and detail go through noToken, while getMyTrain and
     * getMyTrainDetail use the action-only route. joinTrain, cancelJoinTrain and updateTrainApply
     * write by form POST.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getTrainInfoList")
    Observable<HttpResult<TrainList>> getTrainInfoList(@QueryMap Map<String, String> params); //查询培训列表
    @GET("cnp/webservice.cnp?action=getMyTrain")
    Observable<HttpResult<MyTrainList>> getMyTrain(@QueryMap Map<String, String> params); //查询我的培训列表
    @GET("cnp/webservice.cnp?action=noToken&method=getTrainInfoDetail")
    Observable<HttpResult<TrainInfo>> getTrainInfoDetail(@QueryMap Map<String, String> params); //查询培训详情
    @GET("cnp/webservice.cnp?action=getMyTrainDetail")
    Observable<HttpResult<TrainDetail>> getMyTrainDetail(@QueryMap Map<String, String> params); //我的培训详情
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=joinTrain")
    Observable<HttpResult<String>> joinTrain(@FieldMap Map<String, String> params); //培训报名
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelJoinTrain")
    Observable<HttpResult<String>> cancelJoinTrain(@FieldMap Map<String, String> params); //取消培训报名
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=updateTrainApply")
    Observable<HttpResult<String>> updateTrainApply(@FieldMap Map<String, String> params); //更新我的培训

    /**
     * Returns SignBean, the same type as getBusSignStatus, so one model covers both the status
     * read and the save response.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=saveBusSign")
    Observable<HttpResult<SignBean>> saveBusSign(@FieldMap Map<String, String> params); //签到

    /**
     * Shares HesuanList with getListWithReporter. Both are GETs whose filters go in the query
     * string.
     */
    @GET("cnp/webservice.cnp?action=getPointList")
    Observable<HttpResult<HesuanList>> getPointList(@QueryMap Map<String, String> params); //获取采集点列表
    /**
     * The order lookup decodes into a plain String payload rather than a typed model.
     */
    @GET("cnp/webservice.cnp?action=findOrder")
    Observable<HttpResult<String>> findOrder(@QueryMap Map<String, String> params); //查询订单

    /**
     * Posting a comment returns MerchatComment and posting a reply returns ReplyResult. The like
     * calls, addThumbUp and addReplyThumbUp, likewise split comment from reply but share ThumbUp.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addinfoDetailsDiscuz")
    Observable<HttpResult<MerchatComment>> addinfoDetailsDiscuz(@FieldMap Map<String, String> params); //添加商圈评论

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addReplyDiscuz")
    Observable<HttpResult<ReplyResult>> addReplyDiscuz(@FieldMap Map<String, String> params); //回复评论

    /**
     * A form POST that returns only a String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addMessage")
    Observable<HttpResult<String>> addMessage(@FieldMap Map<String, String> params); //留言

    /**
     * The folder detail and the second-level list (articleSubsList) are separate GETs on the
     * action-only route.
     */
    @GET("cnp/webservice.cnp?action=articleDetail")
    Observable<HttpResult<ArticleDetail>> getArticleDetail(@QueryMap Map<String, String> params); //获取共享文件夹某个具体的详情
    /**
     * Reads the public questionnaire list through noToken into QustList.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selectQuestionnaireListFromApp")
    Observable<HttpResult<QustList>> selectQuestionnaireListFromApp(@QueryMap Map<String, String> params);

    /**
     * A form POST with a String payload; the whole map is sent as the body.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addUserApplication")
    Observable<HttpResult<String>> addUserApplication(@FieldMap Map<String, String> params); //应用商城申请

    /**
     * Reads the type list through noToken into WordType.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selectFeedTypeList")
    Observable<HttpResult<WordType>> selectFeedTypeList(@QueryMap Map<String, String> params); //问卷类型
    /**
     * The NT-prefixed endpoints (news list, news info, company list, company detail) all go
     * through noToken and have their own types. NTCompanyList and NtCompanyDetail differ in how
     * the prefix is capitalised.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getNTNewsList")
    Observable<HttpResult<NTNewsList>> getNTNewsList(@QueryMap Map<String, String> params); //新闻公告列表
    @GET("cnp/webservice.cnp?action=noToken&method=getNTNewsInfo")
    Observable<HttpResult<NTNewsInfo>> getNTNewsInfo(@QueryMap Map<String, String> params);// 根据id获取新闻详情
    @GET("cnp/webservice.cnp?action=noToken&method=ntCompanyList")
    Observable<HttpResult<NTCompanyList>> ntCompanyList(@QueryMap Map<String, String> params); //企业列表
    @GET("cnp/webservice.cnp?action=noToken&method=ntCompanyDetail")
    Observable<HttpResult<NtCompanyDetail>> ntCompanyDetail(@QueryMap Map<String, String> params); //企业详情

    /**
     * Decodes into BuildChooseList from method buildList, while getBuildInfoList uses method
     * buildInfoList and decodes into BuildInfoList. The two endpoint names differ only by Info.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=buildList")
    Observable<HttpResult<BuildChooseList>> buildChooseList(@QueryMap Map<String, String> params); //楼宇列表

    /**
     * Published items and application history are read by GET. Publishing is
     * appReleaseCompanyRecommend, a form POST, and a single approval detail comes from
     * getApplyedCompanyDetail.
     */
    @GET("cnp/webservice.cnp?action=getMyCompanyRecommendInfoList")
    Observable<HttpResult<MyCompanyRecommendInfoList>> getMyCompanyRecommendInfoList(@QueryMap Map<String, String> params);                 //已发布招商信息展示
    @GET("cnp/webservice.cnp?action=companyApplyHistoryList")
    Observable<HttpResult<CompanyApplyHistoryList>> getCompanyApplyHistoryList(@QueryMap Map<String, String> params);                 //推荐招商 请求网络列表

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=appReleaseCompanyRecommend")
    Observable<HttpResult<String>> appReleaseCompanyRecommend(@FieldMap Map<String, String> params);                 //发布招商信息
    @GET("cnp/webservice.cnp?action=getApplyedCompanyDetail")
    Observable<HttpResult<CompanyAppledDetail>> getApplyedCompanyDetail(@QueryMap Map<String, String> params);                 //获取单个审批详情
    /**
     * The Java method name starts with a capital letter and carries the server's spelling
     * UserCollecction. Only the annotation string is what the server receives.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=UserCollecction")
    Observable<HttpResult<String>> UserCollecction(@FieldMap Map<String, String> params);                 //收藏
    /**
     * Decodes into DataListBean, the type nested in ApplyedServiceDemand, which is also the
     * payload of the next method, so both calls depend on that one class.
     */
    @GET("cnp/webservice.cnp?action=getServiceDemandDetail")
    Observable<HttpResult<ApplyedServiceDemand.DataListBean>> getMyServiceDemandDetail(@QueryMap Map<String, String> params);                 //需求详情
    @GET("cnp/webservice.cnp?action=getMyApplyedServiceDemandList")
    Observable<HttpResult<ApplyedServiceDemand>> getMyApplyedServiceDemandList(@QueryMap Map<String, String> params);                 //已发布需求
    /**
     * The recommendation list, detail, type list and getRecommendService are four noToken GETs
     * with four model types.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRecommendServiceList")
    Observable<HttpResult<RecommendServiceList>> getRecommendServiceList(@QueryMap Map<String, String> params);                 //推荐的招商信息项目
    @GET("cnp/webservice.cnp?action=noToken&method=getRecommendServiceDetail")
    Observable<HttpResult<RecommendServiceDetail>> getRecommendServiceDetail(@QueryMap Map<String, String> params);                 //推荐的招商信息项目详情



    /**
     * A form POST decoded into ConsumCouponLots. verificationCoupon is the other coupon POST and
     * decodes into OrderInfo.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=consumCouponLots")
    Observable<HttpResult<ConsumCouponLots>> consumCouponLots(@FieldMap Map<String, String> params);                 //领取优惠券包（使用）
    /**
     * A GET whose result is only a String payload; the value being checked travels in the URL
     * query.
     */
    @GET("cnp/webservice.cnp?action=getParkTicketsByCode")
    Observable<HttpResult<String>> getParkTicketsByCode(@QueryMap Map<String, String> params);                 //获取该码是不是停车券码

    /**
     * Reads order detail by an id that the caller puts in the map; the key name is not fixed here.
     */
    @GET("cnp/webservice.cnp?action=selectOrderDetailByid")
    Observable<HttpResult<OrderDetail>> selectOrderDetailById(@QueryMap Map<String, String> params);                 //订单详情

    /**
     * The service-demand writes are addServiceDemand, updateMyServiceDemand and
     * releaseOrCancelServiceDemand. All are form POSTs that return a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addServiceDemand")
    Observable<HttpResult<String>> addServiceDemand(@FieldMap Map<String, String> params);                 //发布需求
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addLoansApply")
    Observable<HttpResult<String>> addLoansApply(@FieldMap Map<String, String> params);                 //贷款申请
    /**
     * Reads the recommendation type list into RecommendServiceType through noToken.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRecommendServiceTypeList")
    Observable<HttpResult<RecommendServiceType>> getRecommendServiceTypeList(@QueryMap Map<String, String> params);                 //获取推荐的招商信息项目列表

    /**
     * Hotel order detail is a GET. Its evaluation price details come from
     * hotel_order_evaluation_price_details, also a GET, which decodes into HotelOrderPrice.
     */
    @GET("cnp/webservice.cnp?action=hotel_order_details")
    Observable<HttpResult<HotelOrderInfo>> getHotelOrderDetails(@QueryMap Map<String, String> params);  //酒店订单详情

    @GET("cnp/webservice.cnp?action=hotel_order_delete")
    Observable<HttpResult<String>> deleteHotelOrder(@QueryMap Map<String, String> params);  //删除酒店订单
    /**
     * The evaluation goes in a form body, while reading its price details is a GET.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=hotel_order_evaluation")
    Observable<HttpResult<String>> addHotelOrderEvaluation(@FieldMap Map<String, String> params);  //添加酒店订单评价

    /**
     * articleSubsList and getArticleDetail are both GETs on the action-only route, each with its
     * own model.
     */
    @GET("cnp/webservice.cnp?action=articleSubsList")
    Observable<HttpResult<ArticleSubsList>> articleSubsList(@QueryMap Map<String, String> params);                 //共享文件夹二级

    /**
     * Decodes into HistoryOrder. getParkRecordList reads parking records by form POST into
     * ParkingRecordList.
     */
    @GET("cnp/webservice.cnp?action=getHistoryOrder")
    Observable<HttpResult<HistoryOrder>> getHistoryOrder(@QueryMap Map<String, String> params);                 //停车的历史记录

    /**
     * Decodes into AttractAppointment. The two declarations that follow are also form POSTs:
     * deleteSearchHistory decodes a nested HttpResult, and addThirdApply returns a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addAttractAppointment")
    Observable<HttpResult<AttractAppointment>> addAttractAppointment(@FieldMap Map<String, String> params);
    //添加特色商户预约

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=deleteSearchHistory")
    Observable<HttpResult<HttpResult>> deleteSearchHistory(@FieldMap Map<String, String> params);
    //删除搜索历史

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=thirdApply")
    Observable<HttpResult<String>> addThirdApply(@FieldMap Map<String,String> params); //申请第三方本地服务



    /**
     * The loan-information reads (policy, product list, product detail, index, introduction) are
     * all noToken GETs. Applying is addLoansApply, a form POST.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=loanPolicyInfo")
    Observable<HttpResult<PolicyInfo>> loanPolicyInfo(@QueryMap Map<String, String> params); //取出政策条款信息

    @GET("cnp/webservice.cnp?action=noToken&method=loansProductList")
    Observable<HttpResult<LoansProductList>> loansProductList(@QueryMap Map<String, String> params); //金融产品列表

    @GET("cnp/webservice.cnp?action=noToken&method=loansProductDetail")
    Observable<HttpResult<LoansProductDetail>> loansProductDetail(@QueryMap Map<String, String> params); //查询金融服务详情信息

    /**
     * Decodes the points summary into IntegralIndexInfo. Point records come from
     * getIntegralRecordList, a form POST, and rules from selectIntegralRuleList, a noToken GET.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getIntegralIndexInfo")
    Observable<HttpResult<IntegralIndexInfo>> getIntegralIndexInfo(@QueryMap Map<String, String> params); //获取积分信息


    /**
     * Reads a list by form POST into CRMlIST, whose mixed capitalisation is the type's own name.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=getCRMservice")
    Observable<HttpResult<CRMlIST>> getCRMservice(@FieldMap Map<String, String> params); //CRM服务

    /**
     * A form POST with a String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addUsernames")
    Observable<HttpResult<String>> addUsernames(@FieldMap Map<String, String> params); //提交简历

    /**
     * Reads the user's loan applications by form POST into MyLoansApply, through a different
     * endpoint from getLoansApplyList.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=selectLoansApplyMap")//返回记录
    Observable<HttpResult<MyLoansApply>> selectLoansApplyMap(@FieldMap Map<String, String> params);

    /**
     * Reads the loan index through noToken into LoansIndex.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=loansIndex")
    Observable<HttpResult<LoansIndex>> loansIndex(@QueryMap Map<String, String> params); //贷款首页

    /**
     * Decodes into CompanyCode. Parking QR data comes from createParkingQrCode, a separate form
     * POST.
     */
    @GET("cnp/webservice.cnp?action=getQrCode")
    Observable<HttpResult<CompanyCode>> getQrCode(@QueryMap Map<String, String> params); //获取公司二维码
    /**
     * Reads medical-plan applications into MedicaPlanList. The plans themselves come from the
     * leading-slash getMedicaPlanList, and applying or cancelling uses addMedicaPlanApply and
     * cancelMedicaPlan.
     */
    @GET("cnp/webservice.cnp?action=applyMedicaPlanList")
    Observable<HttpResult<MedicaPlanList>> getMedicaPlanApply(@QueryMap Map<String, String> params);  //医检方案申请列表

    /**
     * Has no label. A form POST that returns a String, distinct from cancelMeetingApply and
     * cancelById, which hit other action values.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=deleteMeetApply")
    Observable<HttpResult<String>> deleteMeetApply(@FieldMap Map<String, String> params);


    /**
     * A GET to letPass decoded into ParkList.
     */
    @GET("cnp/webservice.cnp?action=letPass")
    Observable<HttpResult<ParkList>> letPass(@QueryMap Map<String, String> params);//获取在停车辆列表

    /**
     * The action value is spelled hotleAliPay and sent verbatim. It returns Payment, the same type
     * as meetPayment, parkingPayment and partyPayment, so one model covers all four payment
     * responses.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=hotleAliPay")
    Observable<HttpResult<Payment>> hotleAliPay(@FieldMap Map<String, String> params); //支付宝支付接口

    /**
     * The Java name says loanIntroduction while the endpoint is getIntroduction; the result
     * decodes into LoanInfo.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getIntroduction")
    Observable<HttpResult<LoanInfo>> loanIntroduction(@QueryMap Map<String, String> params);// 贷款简介接口

    /**
     * These two logging posts go through noToken and return only a String. Each request carries
     * just the map the caller supplies.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=addPhoneCountLog")
    Observable<HttpResult<String>> addPhoneCountLog(@FieldMap Map<String, String> params); //下载统计接口

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noToken&method=addLog")
    Observable<HttpResult<String>> addLog(@FieldMap Map<String, String> params); //日志统计接口

    /**
     * The path has a leading slash, so it resolves against the host root instead of the base URL's
     * path, like the medical-plan and personal-information calls.
     */
    @GET("/cnp/webservice.cnp?action=noToken&method=getLEDInfo")
    Observable<HttpResult<LEDList>> getLEDInfo(@QueryMap Map<String, String> params);  //LED屏信息

    /**
     * A form POST to addLedApply. The Java name is submitLedAppointment, so search by the action
     * string when matching the server side.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addLedApply")
    Observable<HttpResult<String>> submitLedAppointment(@FieldMap Map<String, String> params);  //LED屏预约

    /**
     * The service phone list, the service menu and the menu content detail are three noToken GETs.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getServiceTelList")
    Observable<HttpResult<TelList>> getServiceTelList(@QueryMap Map<String, String> params);  //服务电话列表

    @GET("cnp/webservice.cnp?action=noToken&method=getServerMenu")
    Observable<HttpResult<ServerMenu>> getServerMenu(@QueryMap Map<String, String> params);  //获取服务内容菜单


    @GET("cnp/webservice.cnp?action=noToken&method=getAppServerContentDetail")
    Observable<HttpResult<ServerContentDetail>> getAppServerContentDetail(@QueryMap Map<String, String> params);  //获取服务内容详情
    /**
     * Removes a contact by form POST with the values in the body, unlike the GET-based removals
     * such as deleteCarInfo.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=delAddressBookCust")
    Observable<HttpResult<String>> delAddressBookCust(@FieldMap Map<String , String> params); //删除通讯录联系人

    /**
     * Reads the contact list into AddressBook from an action-only GET.
     */
    @GET("cnp/webservice.cnp?action=companyAddressBook")
    Observable<HttpResult<AddressBook>> companyAddressBook(@QueryMap Map<String, String> params);//查询通讯录列表

    /**
     * The Java method ends in s while the action is concernCompany. The response payload is itself
     * decoded as HttpResult.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=concernCompany")
    Observable<HttpResult<HttpResult>> concernCompanys(@FieldMap Map<String, String> params);//关注公司
    
    /**
     * The spelling cancle in both the method and the action is sent verbatim. The response is
     * decoded as a nested HttpResult.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancleBuildApply")
    Observable<HttpResult<HttpResult>> cancleBuildApply(@FieldMap Map<String, String> params);//取消预约
    
    /**
     * The Java name has a btn prefix while the endpoint is changeCarTicketNo. A form POST with a
     * String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=changeCarTicketNo")
    Observable<HttpResult<String>> btnChangeCarTicketNo(@FieldMap Map<String, String> params);//更换停车券号

    /**
     * cancelById and cancelMeetingApply carry the same label but target different action values.
     * Nothing here decides which one a caller should use.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelById")
    Observable<HttpResult<String>> cancelById(@FieldMap Map<String, String> params);// 取消会议申请

    /**
     * Returns OrderInfo. integralOrderPayment is a separate form POST that returns only a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addIntegralOrder")
    Observable<HttpResult<OrderInfo>> addIntegralOrder(@FieldMap Map<String, String> params);// 积分兑换下单

    /**
     * Pairs with haveSawBuilding by name only; the request differs in its action value and returns
     * a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=noSawBuilding")
    Observable<HttpResult<String>> noSawBuilding(@FieldMap Map<String, String> params);//未找到

    /**
     * A form POST decoded into PayMoneyInfo. The inputs to the calculation are whatever the caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=payMoneyInfo")
    Observable<HttpResult<PayMoneyInfo>> payMoneyInfo(@FieldMap Map<String, String> params);//计算

    /**
     * The Java name adds an add prefix while the action is serverReservation. A form POST with a
     * String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=serverReservation")
    Observable<HttpResult<String>> addServerReservation(@FieldMap Map<String, String> params);// 提交服务预约

    /**
     * A form POST with a String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=setCustCouponAuth")
    Observable<HttpResult<String>> setCustCouponAuth(@FieldMap Map<String, String> params); //获得授权

    /**
     * A form POST that returns a String. cancelMedicaPlan is a separate POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addMedicaPlanApply")
    Observable<HttpResult<String>> addMedicaPlanApply(@FieldMap Map<String, String> params); //医检申请

    /**
     * The labor calls are applyLaborList, cancelLaborApply and deleteLaborApply, and all three are
     * form POSTs.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelLaborApply")
    Observable<HttpResult<String>> cancelLaborApply(@FieldMap Map<String, String> params); //取消预约

    /**
     * Returns only a String, unlike addIntegralOrder, which returns OrderInfo.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=integralOrderPayment")
    Observable<HttpResult<String>> integralOrderPayment(@FieldMap Map<String, String> params); //积分支付

    /**
     * Reads the list by form POST into MeetingApplyList. applyMeeting, which returns OrderResult,
     * and cancelMeetingApply are the write calls.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=meetingApplyList")
    Observable<HttpResult<MeetingApplyList>> meetingApplyList(@FieldMap Map<String, String> params); //会议申请列表

    /**
     * The payload is decoded as a nested HttpResult, like the other cancel and switch calls that
     * use this shape.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelTenementService")
    Observable<HttpResult<HttpResult>> cancelTenementService(@FieldMap Map<String, String> params);  //取消报修

    /**
     * Returns only a String, so the caller must interpret the status from that string.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=getRepastAppraiseStatus")
    Observable<HttpResult<String>> getRepastAppraiseStatus(@FieldMap Map<String, String> params);  //判断用户是否已经评论选项

    /**
     * The restaurant list and the appraisal list are noToken GETs. Submitting an appraisal is
     * setRepastAppraise, a form POST.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRepastInfoList")
    Observable<HttpResult<RepastInfoList>> getRepastInfoList(@QueryMap Map<String, String> params);  //查询所有餐饮企业列表

    /**
     * Differs from meetApplyForDrawbackbefor by a lowercase a in meetapply, a different suffix and
     * a MeetingRefundResult payload.
     */
    @GET("cnp/webservice.cnp?action=meetapplyForDrawbackInfo")
    Observable<HttpResult<MeetingRefundResult>> meetapplyForDrawbackInfo(@QueryMap Map<String, String> params);  //退款

    /**
     * The Java method is literally named noToken, while the endpoint method is navigateInfoList,
     * so callers invoke it as noToken(map).
     */
    @GET("cnp/webservice.cnp?action=noToken&method=navigateInfoList")
    Observable<HttpResult<BuildingNaviList>> noToken(@QueryMap Map<String, String> params); //楼宇导航列表

    /**
     * Reads the road list through noToken into RoadList.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=roadList")
    Observable<HttpResult<RoadList>> getRoadList(@QueryMap Map<String, String> params); //道路列表

    /**
     * Meter payment returns PayInfo, not the Payment type that the other payment POSTs use.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=meterPayment")
    Observable<HttpResult<PayInfo>> meterPayment(@FieldMap Map<String, String> params); //电表缴费

    /**
     * A write made over GET, so both setting and cancelling the default car travel in the URL
     * query.
     */
    @GET("cnp/webservice.cnp?action=setDefaultOrCancelCar")
    Observable<HttpResult<String>> setDefaultOrCancelCar(@QueryMap Map<String, String> params); //设置默认车辆

    /**
     * A form POST with a String payload, separate from cancelLaborApply.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=deleteLaborApply")
    Observable<HttpResult<String>> deleteLaborApply(@FieldMap Map<String, String> params); //删除预约

    /**
     * A noToken GET that returns only a String.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=checkHotelServerRelease")
    Observable<HttpResult<String>> checkHotelServerRelease(@QueryMap Map<String, String> params); //判断服务时间

    /**
     * Decodes into FreeCarRecord. setCarFree is the related form POST write.
     */
    @GET("cnp/webservice.cnp?action=getRecentFreeRecord")
    Observable<HttpResult<FreeCarRecord>> getRecentFreeRecord(@QueryMap Map<String, String> params); //免费记录

    /**
     * Decodes into PaymentRecord. isCanZfbWx is a form POST that returns PayType.
     */
    @GET("cnp/webservice.cnp?action=paymentRecord")
    Observable<HttpResult<PaymentRecord>> paymentRecord(@QueryMap Map<String, String> params); //支付宝和微信支付记录

    /**
     * Returns PayType from a form POST; the values it depends on come from the caller's map.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=isCanZfbWx")
    Observable<HttpResult<PayType>> isCanZfbWx(@FieldMap Map<String, String> params); //判断用户是不是可以用支付宝和微信支付

    /**
     * Returns CreateParkingQrCode from a form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=createParkingQrCode")
    Observable<HttpResult<CreateParkingQrCode>> createParkingQrCode(@FieldMap Map<String, String> params); //扫码数据

    /**
     * The Java name applyMeetingDrawback maps to the action meetingForDrawback, while
     * applyForDrawback posts to applyForDrawback.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=meetingForDrawback")
    Observable<HttpResult<String>> applyMeetingDrawback(@FieldMap Map<String, String> params);//会议退款

    /**
     * A form POST with a String payload, distinct from the meeting refund call above.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=applyForDrawback")
    Observable<HttpResult<String>> applyForDrawback(@FieldMap Map<String, String> params);//申请退款

    /**
     * Park image detail and park sighting detail are noToken GETs.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getParkImgDetail")
    Observable<HttpResult<ParkImgDetail>> getParkImgDetail(@QueryMap Map<String, String> params);//园区影像详情

    /**
     * Writes by form POST to update_personal_information on webservice.cnp. Reading the same data
     * goes to custShowAction.cnp through getPersonalInformation.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=update_personal_information")
    Observable<HttpResult<String>> updatePersonalInformation(@FieldMap Map<String, String> params);//个人信息修改

    /**
     * Comment likes and reply likes share ThumbUp, though they hit addthumb_up and
     * addReplyThumbup, whose casing and underscores differ.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addthumb_up")
    Observable<HttpResult<ThumbUp>> addThumbUp(@FieldMap Map<String, String> params);//点赞

    /**
     * Returns ThumbUp, like addThumbUp, from a form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addReplyThumbup")
    Observable<HttpResult<ThumbUp>> addReplyThumbUp(@FieldMap Map<String, String> params);//回复点赞

    /**
     * A noToken GET into ParkSightingDetail.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getParkSightingDetail")
    Observable<HttpResult<ParkSightingDetail>> getParkSightingDetail(@QueryMap Map<String, String> params);//园区采风详情

    /**
     * The only method with no parameters: the request carries only the fixed action=getkxurl.
     */
    @GET("cnp/webservice.cnp?action=getkxurl")
    Observable<HttpResult<ActiveH5UrlBean>> getkxurl();//活动h5的url

    /**
     * The action is spelled updateAddressBooName and sent as written. delAddressBookCust removes
     * contacts.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=updateAddressBooName")
    Observable<HttpResult<String>> updateAddressBooName(@FieldMap Map<String, String> params);// 修改当前联系人名称

    /**
     * Reads weather through a noToken GET into Weather.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getSBWeatherInfo")
    Observable<HttpResult<Weather>> getSBWeatherInfo(@QueryMap Map<String, String> params); //获取天气

    /**
     * Reads appraisals through noToken into RepastAppraiseList.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRepastAppraiseList")
    Observable<HttpResult<RepastAppraiseList>> getRepastAppraiseList(@QueryMap Map<String, String> params); //查询所有评论列表

    /**
     * Decodes into ParkingTicketList. btnChangeCarTicketNo changes a ticket number by form POST.
     */
    @GET("cnp/webservice.cnp?action=getParkingTicketList")
    Observable<HttpResult<ParkingTicketList>> getParkingTicketList(@QueryMap Map<String, String> params); //我的停车券列表

    /**
     * Saving answers is a form POST with a String payload. Reading them back uses
     * getQuestionnaireFromAppByIds.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=saveUserAnswer")
    Observable<HttpResult<String>> saveUserAnswer(@FieldMap Map<String, String> params);//保存问卷答案

    /**
     * Carries the same label as getCurrentTag, but this call writes and returns only a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=saveCurrentTag")
    Observable<HttpResult<String>> saveCurrentTag(@FieldMap Map<String, String> params); //工作签到

    /**
     * Has no label. Order counts decode into OrderNumList.
     */
    @GET("cnp/webservice.cnp?action=selectAllOrderNumList")
    Observable<HttpResult<OrderNumList>> getAllOrderNumList(@QueryMap Map<String, String> params);

    /**
     * Decodes into AppointHotelList. Cancelling uses cancelServiceAppointment.
     */
    @GET("cnp/webservice.cnp?action=getMyServiceAppointmentList")// 我的预约
    Observable<HttpResult<AppointHotelList>> getMyServiceAppointmentList(@QueryMap Map<String, String> params);

    /**
     * Reads the sales staff list through noToken into SalerList.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getSalerList")
    Observable<HttpResult<SalerList>> getSalerList(@QueryMap Map<String, String> params); //销售人员列表

    /**
     * Reads coupon types per company into ParkCouponTypeByCompany.
     */
    @GET("cnp/webservice.cnp?action=selectParkCouponTypeByCompany")
    Observable<HttpResult<ParkCouponTypeByCompany>> selectParkCouponTypeByCompany(@QueryMap Map<String, String> params); //公司的停车券类型

    /**
     * Hotel booking returns OrderResult, the same type applyMeeting returns. Prices come from
     * getRoomPriceDetails.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=hotel_order_add")
    Observable<HttpResult<OrderResult>> addHotelOrder(@FieldMap Map<String, String> params); //酒店下单

    /**
     * Calls method userDate and decodes into MeetingDate, separate from getMeetingPublishDate's
     * MeetDay.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=userDate")
    Observable<HttpResult<MeetingDate>> getMeetingDate(@QueryMap Map<String, String> params);

    /**
     * The video list and type list use method values getneiinfolist and getneitypelist.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getneiinfolist")
    Observable<HttpResult<VideoList>> getVideoList(@QueryMap Map<String, String> params); //视频列表

    /**
     * Reads video types through noToken into VideoType.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getneitypelist")
    Observable<HttpResult<VideoType>> getVideoTypeList(@QueryMap Map<String, String> params); //视频类型

    /**
     * A form POST into MyQuestionnaireInfo.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=showQuestionnaireBar")
    Observable<HttpResult<MyQuestionnaireInfo>> showQuestionnaireBar(@FieldMap Map<String, String> params);

    /**
     * Price details are read by form POST, and the action uses snake_case like the hotel order
     * calls.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=room_price_details")
    Observable<HttpResult<HotelPrice>> getRoomPriceDetails(@FieldMap Map<String, String> params); //客房价格详情

    /**
     * A GET into PropertyInfo. cancelTenementService is a separate form POST.
     */
    @GET("cnp/webservice.cnp?action=tenementServiceInfo")
    Observable<HttpResult<PropertyInfo>> getTenementServiceInfo(@QueryMap Map<String, String> params);

    /**
     * Reads point records by form POST into RecordList.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=integralRecordList")
    Observable<HttpResult<RecordList>> getIntegralRecordList(@FieldMap Map<String, String> params); //积分记录

    /**
     * Reads third-party service detail through a noToken GET.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=thirdServiceDetail")
    Observable<HttpResult<ThirdServiceDetail>> getThirdServiceDetail(@QueryMap Map<String, String> params); //第三方服务详情

    /**
     * A form POST with a String payload. getRecentFreeRecord reads the records.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=setCarFree")
    Observable<HttpResult<String>> setCarFree(@FieldMap Map<String, String> params);

    /**
     * The payload type laborApplyList starts with a lowercase letter, as that class declares it.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=applyLaborList")
    Observable<HttpResult<laborApplyList>> applyLaborList(@FieldMap Map<String, String> params);

    /**
     * Returns a String. One endpoint covers both actions named in the method.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=releaseOrCancelServiceDemand")
    Observable<HttpResult<String>> releaseOrCancelServiceDemand(@FieldMap Map<String, String> params); //发布或取消需求

    /**
     * Reads the hardware list through a noToken GET.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=hardwareList")
    Observable<HttpResult<HardwareList>> getHardwareList(@QueryMap Map<String, String> params);

    /**
     * setThirdApplySuc and calThirdApply are form POSTs with String payloads for third-party
     * applications.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=setThirdApplySuc")
    Observable<HttpResult<String>> setThirdApplySuc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=calThirdApply")
    Observable<HttpResult<String>> calThirdApply(@FieldMap Map<String, String> params);

    /**
     * Returns Payment, like the other payment POSTs except meterPayment.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=meetPayment")
    Observable<HttpResult<Payment>> meetPayment(@FieldMap Map<String, String> params); //会议支付

    /**
     * A meeting application returns OrderResult from a form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=applyMeeting")
    Observable<HttpResult<OrderResult>> applyMeeting(@FieldMap Map<String, String> params); //会议申请

    /**
     * Reads the message type list by form POST. getMessageListByType reads the messages of one
     * type.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=messageTypeList")
    Observable<HttpResult<MsgTpye>> getMessageTypeList(@FieldMap Map<String, String> params); //消息类型列表

    /**
     * A laboratory application by form POST. The laboratory list and detail are noToken GETs.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=applyLaboratory")
    Observable<HttpResult<String>> applyLaboratory(@FieldMap Map<String, String> params); //实验室申请

    /**
     * A noToken GET into LabortoryInfo.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=laboratoryDetail")
    Observable<HttpResult<LabortoryInfo>> getLaboratoryDetail(@QueryMap Map<String, String> params); //实验室详情

    /**
     * A noToken GET into HotelMenuInfo.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getOtherServerList")
    Observable<HttpResult<HotelMenuInfo>> getOtherServerList(@QueryMap Map<String, String> params);

    /**
     * Building detail shares BuildInfoDetail with getScenemarketInfoDetail.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=buildInfoDetail")
    Observable<HttpResult<BuildInfoDetail>> getBuildInfoDetail(@QueryMap Map<String, String> params); //楼宇详情

    /**
     * Parking payment returns Payment from a form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=parkingPayment")
    Observable<HttpResult<Payment>> parkingPayment(@FieldMap Map<String, String> params); //停车缴费

    /**
     * The action value is spelled verficationCoupon while the Java method is spelled
     * verificationCoupon. Only the annotation string is sent.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=verficationCoupon")
    Observable<HttpResult<OrderInfo>> verificationCoupon(@FieldMap Map<String, String> params); //核销优惠券

    /**
     * A form POST that returns a String, separate from the signRecordList read.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=addSignRecord")
    Observable<HttpResult<String>> addSignRecord(@FieldMap Map<String, String> params);

    /**
     * Decodes a nested HttpResult, unlike appChangeCompany, which returns a String.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=switchCompany")
    Observable<HttpResult<HttpResult>> switchCompany(@FieldMap Map<String, String> params); //切换公司

    /**
     * Reads by form POST into ParkingRecordList.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=parkRecordList")
    Observable<HttpResult<ParkingRecordList>> getParkRecordList(@FieldMap Map<String, String> params); //停车记录

    /**
     * Reads by form POST into MessageInfoList.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=messageListByType")
    Observable<HttpResult<MessageInfoList>> getMessageListByType(@FieldMap Map<String, String> params); //按类型获取消息列表

    /**
     * A noToken GET into RecommendService.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getRecommendService")
    Observable<HttpResult<RecommendService>> getRecommendService(@QueryMap Map<String, String> params);

    /**
     * An action-only GET into ParkAdminList.
     */
    @GET("cnp/webservice.cnp?action=selectParkAdminList")
    Observable<HttpResult<ParkAdminList>> selectParkAdminList(@QueryMap Map<String, String> params);

    /**
     * A form POST with a String payload. getRepastAppraiseStatus reads whether an appraisal
     * exists.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=setRepastAppraise")
    Observable<HttpResult<String>> setRepastAppraise(@FieldMap Map<String, String> params); //提交餐饮评价

    /**
     * A noToken GET into BuildInfoList, the same type getScenemarketInfoList uses.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=buildInfoList")
    Observable<HttpResult<BuildInfoList>> getBuildInfoList(@QueryMap Map<String, String> params); //楼宇列表

    /**
     * A form POST with a String payload, alongside addServiceDemand.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=updateMyServiceDemand")
    Observable<HttpResult<String>> updateMyServiceDemand(@FieldMap Map<String, String> params); //修改我的需求

    /**
     * Cancels a medical-plan application by form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelMedicaPlan")
    Observable<HttpResult<String>> cancelMedicaPlan(@FieldMap Map<String, String> params); //取消医检申请

    /**
     * Ticket list and ticket detail are noToken GETs. The detail action is spelled
     * selecttTicketDetail with a doubled t and is sent as written.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getTicketList")
    Observable<HttpResult<TicketList>> getTicketList(@QueryMap Map<String, String> params);

    /**
     * Reads the parking lot list through noToken.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getParkingList")
    Observable<HttpResult<ParkingList>> getParkingList(@QueryMap Map<String, String> params); //停车场列表

    /**
     * A GET into HotelOrderPrice.
     */
    @GET("cnp/webservice.cnp?action=hotel_order_evaluation_price_details")
    Observable<HttpResult<HotelOrderPrice>> getHotelOrderEvaluationPriceDetails(@QueryMap Map<String, String> params);

    /**
     * One of three third-party application reads, decoded into CustThirdApplyHistory.
     */
    @GET("cnp/webservice.cnp?action=getCustThirdApplyHistory")
    Observable<HttpResult<CustThirdApplyHistory>> getCustThirdApplyHistory(@QueryMap Map<String, String> params); //第三方服务申请历史

    /**
     * Its method value selecttTicketDetail is sent as written and decodes into TicketDetail.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=selecttTicketDetail")
    Observable<HttpResult<TicketDetail>> getTicketDetail(@QueryMap Map<String, String> params);

    /**
     * The action getcustMeeting4Account contains the digit 4; the result decodes into MeetingPlan.
     */
    @GET("cnp/webservice.cnp?action=getcustMeeting4Account")
    Observable<HttpResult<MeetingPlan>> getCustMeetingForAccount(@QueryMap Map<String, String> params);

    /**
     * Carries the same label as cancelById but targets the action cancelMeetingApply.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelMeetingApply")
    Observable<HttpResult<String>> cancelMeetingApply(@FieldMap Map<String, String> params); //取消会议申请

    /**
     * A noToken GET into MeetingProductInfo.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=getServerVideoProduct")
    Observable<HttpResult<MeetingProductInfo>> getServerVideoProduct(@QueryMap Map<String, String> params);

    /**
     * Reads the laboratory list into LabortoryList, spelled as that type declares it.
     */
    @GET("cnp/webservice.cnp?action=noToken&method=laboratoryList")
    Observable<HttpResult<LabortoryList>> getLaboratoryList(@QueryMap Map<String, String> params); //实验室列表

    /**
     * Returns Payment from a form POST.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=partypayment")
    Observable<HttpResult<Payment>> partyPayment(@FieldMap Map<String, String> params); //党费缴纳

    /**
     * A form POST with a String payload.
     */
    @FormUrlEncoded
    @POST("cnp/webservice.cnp?action=cancelServiceAppointment")
    Observable<HttpResult<String>> cancelServiceAppointment(@FieldMap Map<String, String> params); //取消服务预约
}
