/*
 * Turns a service-module label from the home grid or the recent-visits grid into two things: an
 * icon resource ID and a navigation action. moduleIdOf maps the label to a drawable. openModule
 * opens the matching screen, sometimes behind a login check, with a Bundle of extras, a web view,
 * an external app or a phone call. It then records the label in one of two recent-visit lists held
 * in static fields on App. findTypeBean reads App.typeList, so that list must be filled before the
 * three type-bean modules can open their screen.
 */
package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;

import app.res.ColorIds;
import app.res.DrawableIds;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.ZhifuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyNeedActivity;
import com.fenberix.shibeigaoxin.module.activity.home.DeliciousFoodActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeActionActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelMenuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HouseLeaseListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.LoanActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MerchantsActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MoreServiceActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.OrderCompanyServiceActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceNoTypeActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkingManageActivity;
import com.fenberix.shibeigaoxin.module.activity.home.PartyNewsActivity;
import com.fenberix.shibeigaoxin.module.activity.home.PropertyRepairActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.QuestionnaireActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.SceneMarketListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.WordsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.BuildingNavigationActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ContactMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.DocumentinquiryActivity;
import com.fenberix.shibeigaoxin.module.activity.service.EnterpriseTjActivity;
import com.fenberix.shibeigaoxin.module.activity.service.FoodScoreActivity;
import com.fenberix.shibeigaoxin.module.activity.service.IntegralMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.JiaotongActivity;
import com.fenberix.shibeigaoxin.module.activity.service.LEDListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MedicalMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.NewsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ParkAnnouncementListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.PublicRentalHousingActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ShareShiyanshiActivity;
import com.fenberix.shibeigaoxin.module.activity.service.SubscribeManageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ThirdpartyServicesActivity;
import com.fenberix.shibeigaoxin.module.activity.service.VidoListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.VisitingAndPromotingActivityNew;
import com.fenberix.shibeigaoxin.module.activity.service.WIFISettingActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.WrokInEduActivity;
import com.fenberix.shibeigaoxin.util.Encryptor;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 集中维护「服务模块名称 → 图标 ResId → 跳转 Activity」的映射。
 */
public abstract class ModuleRouter {

    /** 把模块名映射到对应的图标资源 ID，找不到时返回默认值。 */
    public static int moduleIdOf(String name) {
        // The switch expression uses arrow cases, so there is no fall-through: each label yields
        // exactly one ID. Labels are compared with String.equals, so spelling and characters must
        // match the server names exactly. A null name throws NullPointerException, as any switch
        // on a null String does.
        return switch (name) {
            case "LED广告屏" -> DrawableIds.ic_led_screen;
            case "WIFI认证" -> DrawableIds.ic_wifi_auth;
            // Comma-separated labels share one icon. For example, both "共享会议室" and "酒店会议室" return
            // ic_meeting_room, although openModule sends them to the same list screen with
            // different type extras.
            case "共享会议室", "共享实验室", "酒店会议室" -> DrawableIds.ic_meeting_room;
            case "第三方服务" -> DrawableIds.ic_third_party_service;
            case "公租房" -> DrawableIds.ic_public_rental_housing;
            case "园区企业推介" -> DrawableIds.ic_enterprise_recommend;
            case "企业供需" -> DrawableIds.ic_company_need;
            case "企业服务" -> DrawableIds.ic_company_service;
            case "党建党服", "党费缴纳" -> DrawableIds.ic_party_service;
            case "党建新闻" -> DrawableIds.ic_party_news;
            case "入驻企业" -> DrawableIds.ic_resident_company;
            case "医疗门诊" -> DrawableIds.ic_medical;
            case "办证办照" -> DrawableIds.ic_document_service;
            case "助贷咨询", "市北金融" -> DrawableIds.ic_loan;
            case "商务服务" -> DrawableIds.ic_business_service;
            case "周边交通" -> DrawableIds.ic_traffic;
            case "园区介绍" -> DrawableIds.ic_park_introduce;
            case "园区公告" -> DrawableIds.ic_park_announcement;
            case "园区参观" -> DrawableIds.ic_park_visit;
            case "园区新闻" -> DrawableIds.ic_park_news;
            case "园区管理" -> DrawableIds.ic_park_management;
            case "场景集市" -> DrawableIds.ic_scene_market;
            case "在职培训" -> DrawableIds.ic_on_job_training;
            case "客服中心" -> DrawableIds.ic_customer_service;
            case "心链e站" -> DrawableIds.ic_heart_link_station;
            case "房屋租赁" -> DrawableIds.ic_house_lease;
            case "招商服务", "服务预约" -> DrawableIds.ic_merchants;
            case "掌上餐饮" -> DrawableIds.ic_mobile_dining;
            case "智慧停车" -> DrawableIds.ic_smart_parking;
            case "服务诉求" -> DrawableIds.ic_service_request;
            case "楼宇导航" -> DrawableIds.ic_building_navigation;
            case "物业报修" -> DrawableIds.ic_property_repair;
            case "热门活动" -> DrawableIds.ic_hot_activity;
            case "环境监测" -> DrawableIds.ic_environment_monitor;
            case "球场预定" -> DrawableIds.ic_court_booking;
            case "积分商城" -> DrawableIds.ic_integral_mall;
            case "自主填报" -> DrawableIds.ic_self_report;
            case "订阅新闻" -> DrawableIds.ic_subscribe_news;
            case "邀请入驻" -> DrawableIds.ic_invite_settle;
            case "问卷调查" -> DrawableIds.ic_questionnaire;
            case "领导关怀" -> DrawableIds.ic_leader_care;
            case "餐饮美食", "餐饮评分" -> DrawableIds.ic_food;
            case "市北好邻居" -> DrawableIds.ic_good_neighbor;
            // Any label not listed falls through to here, including "更多", which openModule does
            // handle.
            default -> ColorIds.module_default;
        };
    }

    /** 按名称在 App 的类型列表中查找类型 bean，有多个匹配时取最后一个。 */
    public static NTModuletype.TypeListBean findTypeBean(String typename) {
        // Starts as null and stays null when App.typeList is empty or has no entry with this
        // typename. The callers in openModule check for null and then open nothing.
        NTModuletype.TypeListBean listbean = null;
        // The loop has no break, so it always scans the whole list and the last match wins. For
        // example, entries [A, B, A2], where A and A2 share a typename, return A2.
        for (int i = 0; i < App.typeList.size(); i++) {
            // getTypename() is called on every entry before equals, so each bean in App.typeList
            // needs a non-null typename.
            if (App.typeList.get(i).getTypename().equals(typename)) {
                listbean = App.typeList.get(i);
            }
        }
        return listbean;
    }

    /** 客服中心拨号时传入的回调——空实现。 */
    public static void noOp() {
    }

    /**
     * 首页宫格/最近访问网格点击时，统一跳转到对应模块页，并把该模块记入最近访问列表。
     *
     * @param activity   调用方的 Activity
     * @param name       模块名称
     * @param bundle_url 模块 url（会记入最近访问）
     * @param id         模块icon资源id
     */
    public static void openModule(BaseActivity activity, String name, String bundle_url, int id) {
        // Read once, before the switch, because it feeds several Bundles ("企业供需", "商务服务", "物业报修")
        // and also picks which recent list is updated after the switch.
        String parkId = SpUtils.getString(AppConstants.KEY_PARK_ID);
        // A null name throws here, before anything is recorded. An unknown name matches no case
        // and opens nothing, but it is still added to the recent list below.
        switch (name) {
            case "LED广告屏":
                activity.navigateTo(LEDListActivity.class);
                break;
            case "WIFI认证":
                // Login gate used by many cases: a logged-out user is sent to LoginActivity
                // instead of the target screen. The module is still recorded as visited either
                // way.
                if (App.isLogin()) {
                    activity.navigateTo(WIFISettingActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "共享会议室": {
                Bundle bundle = new Bundle();
                // "2" tells MeetingRoomListActivity which room set to list. "酒店会议室" opens the same
                // screen with "1".
                bundle.putString("type", "2");
                activity.navigateWithBundle(MeetingRoomListActivity.class, bundle);
                break;
            }
            case "共享实验室":
                activity.navigateTo(ShareShiyanshiActivity.class);
                break;
            case "第三方服务":
                activity.navigateTo(ThirdpartyServicesActivity.class);
                break;
            case "更多":
                activity.navigateTo(MoreServiceActivityNew.class);
                break;
            case "公租房":
                activity.navigateTo(PublicRentalHousingActivity.class);
                break;
            case "园区企业推介":
                activity.navigateTo(EnterpriseTjActivity.class);
                break;
            case "企业供需": {
                Bundle bundle = new Bundle();
                bundle.putString("park_id", parkId);
                activity.navigateWithBundle(CompanyNeedActivity.class, bundle);
                break;
            }
            case "企业服务": {
                // Looks up the bean by the same label that selects this case. If the server list
                // has no such type, the tap opens nothing yet is still recorded.
                NTModuletype.TypeListBean listbean = findTypeBean("企业服务");
                if (null != listbean) {
                    Bundle bundle = new Bundle();
                    // The whole bean is passed as a Serializable extra under "listbean", so the
                    // receiving screen gets its own fields without another lookup. "园区介绍" and
                    // "园区管理" use the same key pair of "listbean" and "title".
                    bundle.putSerializable("listbean", listbean);
                    bundle.putString("title", "企业服务");
                    activity.navigateWithBundle(ParkIntroduceActivity.class, bundle);
                }
                break;
            }
            case "党建党服":
                // 已安装党建 App 时直接打开，否则跳转到其地址
                if (StringUtils.isAppInstalled(activity, "com.dsfa.northhightech")) {
                    StringUtils.launchApp(activity, "com.dsfa.northhightech");
                } else {
                    // Fallback when the package check fails: an ACTION_VIEW intent for a URI lets
                    // the system pick a handler, usually a browser.
                    Uri uri3 = Uri.parse(AppConstants.PARTY_APP_URL);
                    Intent it3 = new Intent(Intent.ACTION_VIEW, uri3);
                    activity.startActivity(it3);
                }
                break;
            case "党建新闻":
                activity.navigateTo(PartyNewsActivity.class);
                break;
            case "党费缴纳":
                if (App.isLogin()) {
                    activity.navigateTo(ZhifuActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "入驻企业":
                activity.navigateTo(CompanyListActivity.class);
                break;
            case "医疗门诊":
                activity.navigateTo(MedicalMainActivity.class);
                break;
            case "办证办照":
                if (App.isLogin()) {
                    activity.navigateTo(DocumentinquiryActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "助贷咨询":
                if (App.isLogin()) {
                    activity.navigateTo(LoanActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "商务服务": {
                Bundle bundle = new Bundle();
                bundle.putString("park_id", parkId);
                // App.hotelId is read at tap time from a static field, so it must already be set
                // when this case runs.
                bundle.putString("hotel_id", App.hotelId);
                activity.navigateWithBundle(HotelMenuActivity.class, bundle);
                break;
            }
            case "周边交通":
                activity.navigateTo(JiaotongActivity.class);
                break;
            case "园区介绍": {
                NTModuletype.TypeListBean listbean = findTypeBean("园区介绍");
                if (null != listbean) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listbean", listbean);
                    bundle.putString("title", "园区介绍");
                    activity.navigateWithBundle(ParkIntroduceActivity.class, bundle);
                }
                break;
            }
            case "园区公告":
                activity.navigateTo(ParkAnnouncementListActivity.class);
                break;
            case "园区参观":
                activity.navigateTo(VisitingAndPromotingActivityNew.class);
                break;
            case "园区新闻":
                activity.navigateTo(NewsActivity.class);
                break;
            case "园区管理": {
                NTModuletype.TypeListBean listbean = findTypeBean("园区管理");
                if (null != listbean) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listbean", listbean);
                    bundle.putString("title", "园区管理");
                    activity.navigateWithBundle(ParkIntroduceActivity.class, bundle);
                }
                break;
            }
            case "场景集市":
                activity.navigateTo(SceneMarketListActivity.class);
                break;
            case "在职培训":
                activity.navigateTo(WrokInEduActivity.class);
                break;
            case "客服中心":
                // The number is hard-coded here. The callback passed to callPhone does nothing, so
                // nothing follows the call.
                StringUtils.callPhone(activity, "010-55500000", () -> noOp());
                break;
            case "市北金融":
                // Opens the same screen as "助贷咨询" but without the login gate that case applies.
                activity.navigateTo(LoanActivity.class);
                break;
            case "酒店会议室": {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                activity.navigateWithBundle(MeetingRoomListActivity.class, bundle);
                break;
            }
            case "心链e站": {
                // Collects the user fields that become the encrypted info parameter for the web
                // page.
                Map<String, String> map = new ArrayMap<>();
                Bundle bundle = new Bundle();
                if (App.isLogin()) {
                    map.put("cmpname", SpUtils.getString(AppConstants.KEY_COMPANY_NAME));
                    map.put("nickname", SpUtils.getString(AppConstants.KEY_NAME));
                    map.put("telphone", SpUtils.getString(AppConstants.KEY_PHONE));
                } else {
                    // Logged-out users still send all three keys, with empty values, so the JSON
                    // keeps the same shape, e.g. {"cmpname":"","nickname":"","telphone":""}.
                    map.put("cmpname", "");
                    map.put("nickname", "");
                    map.put("telphone", "");
                }
                // fastjson turns the map into one JSON string. Key order follows the map's
                // iteration order.
                String jsonParams = JSON.toJSONString(map);
                // 用户信息加密后作为登录参数
                String tokentt = URLEncoder.encode(Encryptor.encrypt(jsonParams));
                // The encrypted text is URL-encoded before it is appended as the value of info, so
                // it survives as a single query value. Unlike the other web cases, the URL is
                // built for each tap.
                String url = "https://union.park.example/front/v1/member/yjsbLogin?info=" + tokentt;
                bundle.putString("url", url);
                // Uses the tapped label as the page title, where the other web-view cases pass a
                // fixed title string.
                bundle.putString("title", name);
                activity.navigateWithBundle(WordViewActivity.class, bundle);
                break;
            }
            case "房屋租赁":
                activity.navigateTo(HouseLeaseListActivity.class);
                break;
            case "招商服务":
                activity.navigateTo(MerchantsActivity.class);
                break;
            case "掌上餐饮": {
                Bundle bundle = new Bundle();
                // WordViewActivity takes a "url" and a "title" extra. The same pair is used for
                // "环境监测", which points at a bundled asset page, and for "自主填报".
                bundle.putString("url", "https://www.pinuc.com/pbf_h5/index.html#/pages/login/login");
                bundle.putString("title", "掌上餐饮");
                activity.navigateWithBundle(WordViewActivity.class, bundle);
                break;
            }
            case "智慧停车":
                if (App.isLogin()) {
                    activity.navigateTo(ParkingManageActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "服务诉求":
                if (App.isLogin()) {
                    activity.navigateTo(WordsActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "服务预约":
                if (App.isLogin()) {
                    activity.navigateTo(OrderCompanyServiceActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "楼宇导航":
                activity.navigateTo(BuildingNavigationActivity.class);
                break;
            case "物业报修":
                if (App.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("park_id", parkId);
                    // The park ID is passed only after the login check passes. A logged-out user
                    // goes to LoginActivity with no extras.
                    activity.navigateWithBundle(PropertyRepairActivityNew.class, bundle);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "热门活动":
                activity.navigateTo(HomeActionActivity.class);
                break;
            case "环境监测": {
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
                bundle.putString("title", "园区环境监测");
                activity.navigateWithBundle(WordViewActivity.class, bundle);
                break;
            }
            case "球场预定":
                // Delegates entirely to App, which receives the calling activity.
                App.openCourtBooking(activity);
                break;
            case "积分商城":
                activity.navigateTo(IntegralMainActivity.class);
                break;
            case "自主填报": {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://oa.park.example:89/login.do");
                bundle.putString("title", "自主填报");
                activity.navigateWithBundle(WordViewActivity.class, bundle);
                break;
            }
            case "订阅新闻":
                if (App.isLogin()) {
                    activity.navigateTo(SubscribeManageActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "邀请入驻":
                if (App.isLogin()) {
                    activity.navigateTo(ContactMainActivity.class);
                } else {
                    activity.navigateTo(LoginActivity.class);
                }
                break;
            case "问卷调查":
                activity.navigateTo(QuestionnaireActivityNew.class);
                break;
            case "领导关怀": {
                NTModuletype.TypeListBean listbean = findTypeBean("领导关怀");
                if (null != listbean) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listbean", listbean);
                    bundle.putString("title", "领导关怀");
                    // The type ID is also passed on its own as a String, built by concatenating it
                    // with "". This case opens ParkIntroduceNoTypeActivity, where the other three
                    // type-bean cases open ParkIntroduceActivity.
                    bundle.putString("typeid", "" + listbean.getTypeid());
                    activity.navigateWithBundle(ParkIntroduceNoTypeActivity.class, bundle);
                }
                break;
            }
            case "餐饮美食":
                activity.navigateTo(DeliciousFoodActivity.class);
                break;
            case "餐饮评分":
                activity.navigateTo(FoodScoreActivity.class);
                break;
            case "市北好邻居":
                activity.navigateTo(VidoListActivity.class);
                break;
            // Unmatched names do nothing here, but the recording step below still runs for them.
            default:
                break;
        }
        // 记录最近访问（"更多"除外），最新的放在最前
        if (!"更多".equals(name)) {
            // A new ResInfo is built for each tap from the arguments, not from what was opened, so
            // name, bundle_url and id must describe the tapped tile.
            ResInfo resInfo = new ResInfo();
            resInfo.setName(name);
            resInfo.setUrl(bundle_url);
            // The stored icon ID is the caller's id argument, not a fresh moduleIdOf lookup, so
            // the recent grid shows whatever icon the caller passed.
            resInfo.setResid(id);
            // Park "16" keeps its own recent list. Every other park ID, including an empty or
            // missing one, shares App.recentResList.
            if ("16".equals(parkId)) {
                // Move-to-front: contains and remove rely on ResInfo's equals. A repeat tap
                // removes the equal entry and reinserts the new one at index 0, so no duplicate
                // appears. For example, [A, B, C] after tapping C becomes [C, A, B]. Nothing here
                // caps the list length.
                if (!App.ntRecentResList.contains(resInfo)) {
                    App.ntRecentResList.add(0, resInfo);
                } else {
                    App.ntRecentResList.remove(resInfo);
                    App.ntRecentResList.add(0, resInfo);
                }
            } else {
                // Same move-to-front update on the shared list, e.g. tapping a new D on [A, B]
                // gives [D, A, B], while tapping B gives [B, A].
                if (!App.recentResList.contains(resInfo)) {
                    App.recentResList.add(0, resInfo);
                } else {
                    App.recentResList.remove(resInfo);
                    App.recentResList.add(0, resInfo);
                }
            }
        }
    }
}
