/*
 * Stands in for the park's web server: a small working replacement of its cnp/webservice.cnp service
 * (and custShowAction.cnp), called by the app through app.net.CnpApi, TokenInterceptor and HttpUtils uploads.
 * It keeps its records in memory, loaded at start from data.json, and answers HttpResult {state, message, data};
 * Computed.java answers the operations worked out from the user's records, and holds the files served under /upload/
 * (uploads, QR pictures, and the seed's files: plain placeholders in upload/ beside data.json).
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java   (port: env PARK_SERVER_PORT, default 18080)
 */
package parkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class ParkServer {
    /**
     * The operations the app calls, one a line: the operation (action, or method under action=noToken), the verb,
     * the kind of record (an array in data.json; for obj, an object), then the bean's key that wraps the answer (a list's "a+b": the page under a, an empty list under b)
     * ("-": the bare record or list; none: a plain message), "?field" or "?field:sent": a list's filter on a sent
     * field (an obj: on its lists; a set: the records whose field is among the sent comma list; "?~field": a search,
     * the records whose field holds the sent text; "?>field:sent": the records whose field is at least the sent value), "<kind": the kind whose record an add copies (a like: the other kind it looks in), and field=value changes (field=a|b switches between a and b).
     * Verbs: list, mine (the user's), book (a list headed by the user's company), get (by id), add, toggle
     * (follow/unfollow), set (the sent fields, then the
     * changes), del, like, pay (a payment order, left unpaid), obj, reg/login/forgot/unreg/send/check (users and
     * verification codes), me/upd (the logged-in user), ok.
     */
    static final String OPS = """
            isSuccess ok
            cust_register reg users
            cust_login login users
            cust_forgot_password forgot users
            send_verification send
            cust_delete unreg users
            verification_verification_code check
            personal_information me users
            update_personal_information upd users
            updateCustPassword upd users
            updateAppPhone upd users
            updateCustImg upd users
            appChangeCompany upd users <companies
            switchCompany upd users - <companies
            quitCompany upd users company_id= company_name=
            setCustCouponAuth upd users
            getMeetingCust me users
            meetingInfoList list rooms meetingInfoList ?room_type:roomtype
            meetingInfoDetail get rooms -
            selectMeetingPublishDate list meetdays meetDay
            userDate list meetdays meetDay ?room_id
            getCustMeetingAccount mine meetingaccounts cust_meeting_account
            custMeetingAccount add meetingaccounts -
            getcustMeeting mine meetings cust_meeting ?meeting_status:meetingstatus
            getcustMeeting4Account plan meetings cust_meeting
            getcustMeetingArrange get meetings cust_meeting
            custMeeting add meetings
            delcustMeetingArrange del meetings
            applyMeeting add meetapplies - <rooms meetstatus=0
            meetingApplyList mine meetapplies serviceList
            meetPayment pay meetapplies
            cancelMeetingApply set meetapplies meetstatus=4
            deleteMeetApply del meetapplies
            meetApplyForDrawbackbefor get meetapplies -
            meetapplyForDrawbackInfo get meetapplies -
            meetingForDrawback set meetapplies isrefund=1 meetstatus=8
            getServerVideoProduct obj videoproduct
            hardwareList list hardware hardwareList
            serviceDemandList list demands serviceDemandList ?kind:type ?type_id ?is_release ?~service_title:title
            serviceDemandDetail get demands -
            getServiceDemandDetail get demands -
            serviceDemandTypeList list demandtypes typeList
            addServiceDemand add demands kind=0
            updateMyServiceDemand set demands
            releaseOrCancelServiceDemand set demands is_release=1|2
            getMyApplyedServiceDemandList mine demands data_list
            scenemarketInfoList list buildings buildInfoList ?~build_name
            scenemarketInfoDetail get buildings buildingInfo
            buildInfoList list buildings buildInfoList ?~build_name
            buildInfoDetail get buildings buildingInfo
            buildList list navigations buildList
            navigateInfoList list navigations buildNavigateList ?massif_name ?road_name
            roadList list roads roadList
            selectAppHourceNumber list housenums houseNumList ?navigate_id
            addSeeBuildingApply add buildapplies status=1 nickname= telphone=
            haveSawBuilding set buildapplies status=6
            noSawBuilding set buildapplies status=7
            cancleBuildApply set buildapplies - status=2
            getInfoTypeList list infotypes infotypelist
            getAttractInfoList list infos infomation
            getAttractInfoDetails get infos -
            addthumb_up like infos <partynews
            getPartynewInfoList list partynews infomation
            getPartynewInfoDetails get partynews -
            getAttractDiscuzList list discuz discuzlist ?ainforid
            addinfoDetailsDiscuz add discuz -
            getAttractReplyList list replies discuzlist ?discuzid:adiscuzid
            addReplyDiscuz add replies -
            addReplyThumbup like discuz <replies
            getNewsType list newstypes list
            getNewsByTypeIdPage list news list ?typeid
            getNewsInfoById get news newMap
            getDJAllNews list djnews data
            getNTModuletype list ntmoduletypes typeList
            getNTNewsList list ntnews NTnewsList ?subtypeid ?typeid
            getNTNewsInfo get ntnews -
            articleSubsList list articles articleList
            articleDetail get articles -
            getneitypelist list videotypes data_list
            getneiinfolist list videos data_list ?typeid
            selectBulletinList list bulletins BulletinList
            getBulletinInfo get bulletins -
            getMessageList mine feedbacks messageList
            addMessage add feedbacks
            selectFeedTypeList list feedtypes typelist
            indexData obj home
            getSBWeatherInfo obj weather
            getVersion obj version
            getkxurl obj kxurl
            getServerMenu obj servermenu
            getParkImgDetail get parkimg -
            getHotel obj hotelinfo
            getHotelInfo get hotels -
            getOtherServerList get hotels -
            getServiceTypeList list hotelservicetypes serviceTypeList
            checkHotelServerRelease ok
            room_price_details obj roomprice
            hotel_order_evaluation_price_details get hotelorders -
            hotel_order_add add hotelorders - <hotels
            hotel_order_all mine hotelorders hotel_order
            hotel_order_details get hotelorders -
            hotel_order_delete del hotelorders
            hotel_order_evaluation set hotelorders is_assess=1
            hotleAliPay pay hotelorders
            applyForDrawbackInfo get hotelorders -
            applyForDrawback set hotelorders isrefund=1 order_status=5
            serverReservation add appointments <servicecontents
            getMyServiceAppointmentList mine appointments MyServiceAppointmentList
            getMyAppointmentList mine attractappointments dataList
            cancelServiceAppointment set appointments status=2
            cancelById del ledapplies
            addAttractAppointment add attractappointments -
            serviceContentDetail get servicecontents -
            getAppServerContentDetail get servicecontents -
            UserCollecction add collections
            getMyCollectiontList mine collections myCollectionList
            merchant_restaurant_food_showlist list restaurants t_module_table
            getRepastInfoList list restaurants datalist ?~repast_name
            merchant_shop_particulars_show get shops -
            getRepastAppraiseList list appraises datalist ?repast_id
            setRepastAppraise add appraises
            getRepastAppraiseStatus ok
            getIntegralIndexInfo obj integralindex
            getIntegralGoodsList list goods data_list
            getIntegralGoodsDetail get goods -
            getTicketList list tickets data_list
            selecttTicketDetail get tickets -
            selectIntegralRuleList list integralrules ruleList
            integralRecordList obj integralrecords ?type
            addIntegralOrder add integralorders - <goods
            integralOrderPayment set integralorders state=1 ispaymoney=1
            integralOrderPage mine integralorders integralList
            getOrderList list buildapplies data_list
            getHaveOrderList mine integralorders data_list
            getHistoryOrder mine integralorders data_list
            getSaleOrderList list integralorders data_list
            selectOrderDetailByid get integralorders -
            verficationCoupon set integralorders - state=2
            selectAllOrderNumList obj ordernums
            signRecordList signs signrecords
            addSignRecord add signs
            getBusSignStatus obj bussign
            getBusSignList mine bussigns data_list
            saveBusSign add bussigns - sign_status=1
            getCurrentTag obj currenttag
            saveCurrentTag tags currenttag
            getManageCarList mine cars datalist
            payAndBlindCarList mine cars bindCarsList
            AddCarInfo add cars
            delCarInfo del cars
            setDefaultOrCancelCar set cars
            setCarFree add freerecords
            changeCarTicketNo set cars
            getParkingList list parkings datalist
            payMoneyInfo get cars -
            parkingPayment pay cars
            parkRecordList list parkrecords lists ?plateId ?>Intime:since
            getRecentFreeRecord list freerecords datalist
            paymentRecord mine payments paymentlist ?plateid ?>paytime:since
            isCanZfbWx obj paytype
            createParkingQrCode obj parkingqrcode
            selectRreeReleaseCode obj releasecode
            letPass obj letpass
            selectCanUserParkListBy list coupons couponList
            selectCompanyCouponList list coupons couponList ?state
            selectSelfCouponsList mine usercoupons selfCouponList
            orderCouponsPage mine ordercoupons couponsList ?state
            consumCouponLots obj consumecoupons
            selectParkCouponTypeByCompany list coupontypes parkCouponList
            selectParkAdminList list users couponAdminList ?company_id ?iscouponauth
            selectAppCouponRecordList obj couponrecords
            selectIssuingRecord list couponuses -
            selectUserUseRecord list couponuses -
            getParkingTicketList mine parkingtickets datalist ?state
            getParkTicketsByCode add parkingtickets
            meterInfoList get metercompanies -
            selectAppMeterRecordList list meterrecords recordlist
            selectTotalStaticdata obj totalstatic
            selectUserElectStatic obj electstatic
            monthBillList obj monthbill
            getRefundPlanList list refundplans datalist ?loansid
            meterPayment pay meters
            findpaydues mine dues data_list
            showunpaydues mine dues data_list
            partypayment pay dues
            iscompanyAddressBook obj companyshare
            companyAddressBook book users addressbook ?company_id
            addUsernames add addressbook
            delAddressBookCust set users ?telphone
            updateAddressBooName set users ?telphone
            selectCompanyCustList list users userList ?company_id
            checkAppList list staffapps list ?company_id
            checkApp set staffapps ?telphone
            addUserApplication add staffapps
            getCompanyDetail get companies -
            appGetCompany get companies -
            belongCompanyListss list companies companyList
            ntCompanyList list companies companyList
            ntCompanyDetail get companies -
            selefConcernCompanyList mine concerns companyList+searchList
            concernCompany toggle concerns
            getQrCode obj companycode
            getMyCompanyApplyList mine companyapplies data_list
            companyApplyHistoryList mine staffchecks companyApplyList
            getApplyedCompanyDetail get companyapplies data
            addCompanyInfoApply add companyapplies company_status=1 checkstatus=0
            getMyCompanyRecommendInfoList mine recommends data_list
            addRecommend add recommends
            updateRecommend set recommends
            appReleaseCompanyRecommend set recommends is_release=1|2
            getRecommendServiceTypeList list recommendtypes serviceList
            getRecommendServiceList list recommends data_list ?is_release
            getRecommendService list recommendservices datalist
            getRecommendServiceDetail get recommends -
            getParkSightingDetail get recommendservices -
            addRecommendServiceApply add visits <recommendservices
            selectRecommendApplyPage mine visits recommendServiceApplyList ?type
            cancelRecommendApply set visits status=3
            recallQRcode set parkingtickets qrcodestatus=1
            thirdServiceList list thirdservices thirdServiceList
            thirdServiceDetail get thirdservices -
            thirdApply add thirdapplies <thirdservices isfailure=no
            getCustThirdApply list thirdapplies applylist
            getMyThirdApply mine thirdapplies myApplylist
            getCustThirdApplyHistory mine thirdapplies applylist
            setThirdApplySuc set thirdapplies status=1
            calThirdApply set thirdapplies status=3
            activityList list activities activityList ?park_id
            activityDetail get activities -
            addActivityApply add activityapplies <activities status=1
            selectActivityApplyPage mine activityapplies activityApplyList
            signInActivity set activityapplies signin=1
            cancelActivityApply del activityapplies -
            getTrainInfoList list trains datalist
            getTrainInfoDetail get trains data
            joinTrain add trainapplies <trains
            getMyTrain mine trainapplies list
            getMyTrainDetail get trainapplies data
            updateTrainApply set trainapplies
            cancelJoinTrain del trainapplies
            laboratoryList list labs laboratoryList
            laboratoryDetail get labs -
            applyLaboratory add laborapplies <labs status=1
            applyLaborList mine laborapplies laborApplyList
            cancelLaborApply set laborapplies status=4
            deleteLaborApply del laborapplies
            getRentalHouseList list houses datalist
            getRentalHouseDetail get houses houseInfo
            getMyApplyList mine buildapplies data_list
            tenementServiceList mine repairs list
            tenementServiceInfo get repairs serviceInfo
            addTenementService add repairs status=1
            cancelTenementService del repairs -
            getRepairLocationList list repairlocations repairList
            tenementInfoLists list tenementinfos list
            getHospital obj hospital
            getDoctor obj doctors ?department_codeid
            getDoctorWorkingSchedule list schedules T_scheduling_table ?doctor_id:id
            medicaPlanList list medicaplans medicaList
            medicaPlanDetail get medicaplans -
            addMedicaPlanApply add medicaapplies <medicaplans
            applyMedicaPlanList mine medicaapplies medicaPlanList
            cancelMedicaPlan del medicaapplies
            loansIndex obj loansindex
            loanPolicyInfo obj loanpolicy
            getIntroduction get loanproducts t_product_table
            productLists list loanproducts productList
            loansProductList list loanproducts loanProductList
            loansProductDetail get loanproducts -
            addLoansApply add loanapplies <loanproducts checkstatus=1
            getLoansApplyList mine loanapplies datalist
            selectLoansApplyMap get loanapplies -
            delLoansApply del loanapplies
            getCRMservice list crm list ?new_phone:phonenum
            getSalerList list salers data_list
            getListWithReporter list reports points
            getPointList list reports data_list
            reportdata set reports
            selectMyMessageList mine feedbacks messagelist
            messageTypeList list messagetypes typeList
            messageListByType mine messages messageList ?message_type:type
            deleteMessageNotice del messages
            selectQuestionnaireListFromApp list questionnaires questionnaireList
            selectUserQuestionnaire list questionnaires data_list
            showQuestionnaireBar list questionnaires data_list
            getQuestionnaireFromAppById list questions list ?questionnaire_id:id
            getQuestionnaireFromAppByIds list questions list ?questionnaire_id:id
            saveUserAnswer add answers
            getLEDInfo list leds list
            selectMyLed mine ledapplies data_list
            addLedApply add ledapplies <leds
            selectMyLedById get ledapplies data_list
            getServiceTelList list tels telList
            sendOrders set buildapplies status=5
            findOrder ok
            addPhoneCountLog ok
            addLog ok
            deleteSearchHistory ok
            """;

    /** Fields that are no part of a record: neither kept by an add nor matched by a list. */
    static final Set<String> SKIP = Set.of("action", "method", "data", "token", "sign", "noSign",
            "pageNum", "pageNumber", "pageSize", "deviceType", "verification_type", "verification_code",
            "key", "update_data", "old_password");
    static final Map<String, String[]> ops = new HashMap<>();
    static final Map<String, JSONObject> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    /** Who liked each record (the users' custids), kept apart from the record that every user reads. */
    static final Map<JSONObject, Set<Object>> likes = new IdentityHashMap<>();
    static final Random random = new Random();
    static JSONObject db;
    static int terminalOrders;

    public static void main(String[] args) throws IOException {
        for (String line : OPS.split("\n")) {
            String[] w = line.trim().split("\\s+");
            if (!w[0].isEmpty()) ops.put(w[0], w);
        }
        int port = Integer.parseInt(System.getenv().getOrDefault("PARK_SERVER_PORT", "18080"));
        // The seed's addresses name this server as http://127.0.0.1:18080/: they are at its own port.
        java.nio.file.Path seed = Paths.get(args.length > 0 ? args[0] : "data.json");
        db = JSON.parseObject(java.util.regex.Pattern.compile("\\{today(?:([+-]\\d+))?}") // {today}, {today-N}, {today+N}: the day the stand-in starts, N days before it (records of the last days), N days after it (days to come)
                .matcher(Files.readString(seed).replace("http://127.0.0.1:18080/", "http://127.0.0.1:" + port + "/"))
                .replaceAll(m -> java.time.LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).toString()), Feature.OrderedField);
        try (var files = Files.list(seed.resolveSibling("upload"))) { // the files the seed names (placeholders)
            for (java.nio.file.Path f : files.toList()) Computed.files.put("upload/" + f.getFileName(), Files.readAllBytes(f));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ParkServer::handle);
        server.start();
        System.out.println("park server stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/upload/")) { // a file it stores, as it is
            byte[] file = Computed.files.get(ex.getRequestURI().getPath().substring(1));
            String type = java.net.URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath()); // a page is read as a page
            if (type != null) ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text/") ? ";charset=UTF-8" : ""));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        Object result;
        boolean page = ex.getRequestURI().getPath().equals("/"); // the park site's root: its court booking page
        try {
            Map<String, String> p = params(ex);
            synchronized (ParkServer.class) {
                result = page ? Computed.courts(p) : computed(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Host"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail("服务器错误: " + e);
        }
        boolean xml = result instanceof String;
        byte[] out = (xml ? (String) result : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : xml ? "text/xml" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object answer(String path, Map<String, String> p, String token) {
        if (path.endsWith("/stub/sms")) return ok(codes.get(p.get("username"))); // the stand-in's SMS outbox
        if (path.endsWith("webservice.opi")) return terminal(p.get("action"));
        String action = p.get("action");
        String op = action == null || action.equals("noToken") ? p.get("method") : action;
        String[] w = ops.get(op);
        if (w == null) return fail("未知的操作: " + op);
        JSONObject user = token == null ? null : tokens.get(token);
        if (action != null && !action.equals("noToken") && user == null) return fail("token不正确");
        JSONArray rows = w.length > 2 && !w[1].equals("obj") && !(db.get(w[2]) instanceof JSONObject) ? (JSONArray) db.computeIfAbsent(w[2], k -> new JSONArray()) : null;
        String key = null, from = null;
        Map<String, String> changes = new LinkedHashMap<>(), filters = new LinkedHashMap<>();
        for (int i = 3; i < w.length; i++) {
            if (w[i].startsWith("?")) filters.put(w[i].substring(1).split(":")[0], w[i].substring(1).replaceAll(".*:", ""));
            else if (w[i].contains("=")) changes.put(w[i].substring(0, w[i].indexOf('=')), w[i].substring(w[i].indexOf('=') + 1));
            else if (w[i].startsWith("<")) from = w[i].substring(1);
            else key = w[i];
        }
        JSONObject r;
        switch (w[1]) {
            case "reg":
                if (!codeMatches(p)) return fail("验证码不正确");
                if (account(rows, p.get("username")) != null) return fail("该手机号已注册"); // a login name, or a user's phone
                r = newRecord(rows, p, null, null);
                r.put("telphone", p.get("username"));
                r.put("nickname", p.get("username"));
                r.remove("relname"); // no real name until the user gives one
                r.put("types", "3"); // a user of no company yet, who may create one
                r.put("integral", "0"); // and no points
                codes.remove(p.get("username"));
                return ok(login(r));
            case "login": // by the login name, or by the phone (用户名/手机号)
                r = account(rows, p.get("username"));
                if (r == null || !r.getString("password").equals(p.get("password"))) return fail("用户名或密码错误");
                return ok(login(r));
            case "forgot":
                r = account(rows, p.get("username"));
                if (r == null) return fail("该用户不存在");
                if (!codeMatches(p)) return fail("验证码不正确");
                r.put("password", p.get("password"));
                codes.remove(p.get("username"));
                return ok(open(r));
            case "unreg":
                r = account(rows, p.get("username"));
                if (r == null) return fail("该用户不存在");
                if (!codeMatches(p)) return fail("验证码不正确");
                codes.remove(p.get("username"));
                rows.remove(r);
                tokens.values().remove(r);
                return ok(new JSONObject());
            case "send":
                if ("1".equals(p.get("verification_type")) && account(db.getJSONArray("users"), p.get("username")) != null) return fail("该手机号已注册"); // a registration's code
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("username"), code);
                System.out.println("verification code for " + p.get("username") + ": " + code);
                return ok(new JSONObject());
            case "check":
                return codeMatches(p) ? ok(new JSONObject()) : fail("验证码不正确");
            case "me":
                return ok(open(user));
            case "upd":
                if (p.containsKey("old_password") && !p.get("old_password").equals(user.getString("password")))
                    return fail("原密码不正确");
                String before = user.get("company_id") + "," + user.get("companyids"); // the companies the user is in
                copy(p, user, "custid");
                user.putAll(changes);
                if (from != null) { // the user joins the referred company
                    r = byId(db.getJSONArray(from), p);
                    if (r == null) return fail("记录不存在");
                    List<String> ids = new ArrayList<>(); // they stay listed, and the joined one once, though joined again
                    for (String id : (before + "," + r.get("company_id")).split(","))
                        if (!id.isEmpty() && !id.equals("null") && !ids.contains(id)) ids.add(id);
                    user.put("companyids", String.join(",", ids));
                    user.put("company_id", r.getString("company_id")); // as text, as the seed's users hold it
                    user.put("company_name", r.get("company_name"));
                }
                return ok(key == null ? "成功" : open(user));
            case "list":
            case "book":
            case "mine":
                List<Object> all = new ArrayList<>();
                for (Object o : rows) if (matches((JSONObject) o, p, filters, w[1].equals("mine") ? user : null) && Computed.fits(op, (JSONObject) o, p)) all.add(open((JSONObject) o));
                List<Object> page = page(all, p);
                if ("-".equals(key)) return ok(page);
                JSONObject list = new JSONObject(true);
                String[] keys = key.split("\\+");
                list.put(keys[0], page);
                for (int k = 1; k < keys.length; k++) list.put(keys[k], new JSONArray());
                list.put("countnum", all.size());
                list.put("datanum", all.size());
                if (w[1].equals("book") && user != null) for (String f : new String[] {"company_id", "company_name", "types", "relname"}) list.put(f, user.get(f));
                return ok(list);
            case "get":
                r = byId(rows, p);
                // No id sent: the user's latest record of the kind (e.g. "my loan application").
                if (r == null && user != null && p.keySet().stream().noneMatch(k -> k.toLowerCase().endsWith("id")))
                    for (Object o : rows) if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid"))) r = (JSONObject) o;
                return r == null ? fail("记录不存在") : ok(wrap(key, r));
            case "add":
                r = newRecord(rows, p, user, from == null ? null : byId(db.getJSONArray(from), p));
                r.putAll(changes);
                return ok(wrap(key, r));
            case "set":
                if (!filters.isEmpty()) { // every record whose field is among the sent comma list (staff by their phones)
                    String f = filters.keySet().iterator().next();
                    List<String> sent = Arrays.asList(p.getOrDefault(filters.get(f), "").split(","));
                    List<Object> hits = rows.stream().filter(o -> sent.contains(((JSONObject) o).getString(f))).toList();
                    hits.forEach(o -> copy(p, (JSONObject) o, f));
                    return hits.isEmpty() ? fail("记录不存在") : ok(wrap(key, null));
                }
                r = byId(rows, p);
                if (r == null) return fail("记录不存在");
                copy(p, r, idField(rows));
                for (Map.Entry<String, String> c : changes.entrySet()) {
                    String[] t = c.getValue().split("\\|");
                    r.put(c.getKey(), t.length == 2 && t[0].equals(String.valueOf(r.get(c.getKey()))) ? t[1] : t[0]);
                }
                return ok(wrap(key, r));
            case "toggle": {
                // Follow/unfollow: the user's records holding every sent field go; when none did, one is added.
                Map<String, String> sent = new LinkedHashMap<>(p);
                sent.keySet().removeAll(SKIP);
                boolean had = rows.removeIf(o -> Objects.equals(((JSONObject) o).get("custid"), user.get("custid"))
                        && sent.entrySet().stream().allMatch(e -> e.getValue().equals(spelled((JSONObject) o, e.getKey()))));
                if (!had && !sent.isEmpty()) {
                    r = newRecord(rows, p, user, null);
                    for (String k : new ArrayList<>(r.keySet())) if (sent.containsKey(k.replace("_", ""))) r.put(k, sent.get(k.replace("_", "")));
                }
                return ok(new JSONObject());
            }
            case "del":
                r = byId(rows, p);
                if (r == null) return fail("记录不存在");
                rows.remove(r);
                return ok(wrap(key, r));
            case "like":
                r = byId(rows, p);
                if (r == null && from != null) r = byId(db.getJSONArray(from), p);
                if (r == null) return fail("记录不存在");
                Set<Object> likers = likes.computeIfAbsent(r, k -> new HashSet<>()); // a tap takes back the asker's like, else adds it
                boolean took = likers.remove(user.get("custid"));
                if (!took) likers.add(user.get("custid"));
                r.put("thumb_up", r.getIntValue("thumb_up") + (took ? -1 : 1));
                return ok(r);
            case "pay": // the payment order for the app's pay SDK; the record stays unpaid until the SDK reports back
                r = byId(rows, p);
                JSONObject pay = new JSONObject(true);
                pay.put("prepayid", "stand-in-" + UUID.randomUUID());
                pay.put("noncestr", Long.toHexString(random.nextLong()));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("packages", "Sign=WXPay");
                pay.put("partnerid", "");
                pay.put("sign", "");
                pay.put("type", p.getOrDefault("paytype", p.getOrDefault("type", "1")));
                String price = r == null ? p.getOrDefault("money", "0") : String.valueOf(r.getOrDefault("price", r.getOrDefault("room_total_price", "0")));
                pay.put("Charge", price);
                pay.put("realshouldpay", price);
                return ok(pay);
            case "obj":
                if (filters.isEmpty()) return ok(db.getOrDefault(w[2], new JSONObject()));
                JSONObject kept = (JSONObject) db.getJSONObject(w[2]).clone(); // its lists hold only the records that match
                kept.replaceAll((k, v) -> v instanceof JSONArray a ? new JSONArray(a.stream().filter(o -> matches((JSONObject) o, p, filters, null)).toList()) : v);
                return ok(kept);
            case "tags": // subscribes the tags of addids and unsubscribes those of delids
                JSONObject tags = Computed.tags(user);
                moveTags(tags.getJSONArray("noSelected"), tags.getJSONArray("selected"), p.get("addids"));
                moveTags(tags.getJSONArray("selected"), tags.getJSONArray("noSelected"), p.get("delids"));
                return ok("成功");
            case "plan": // the user's meetings in the month asked for (starttimes yyyy-MM), and the days that have one
                JSONArray meetings = new JSONArray();
                Set<String> days = new TreeSet<>();
                for (Object o : rows) {
                    String start = ((JSONObject) o).getString("starttimes");
                    if (!matches((JSONObject) o, p, filters, user) || start == null || !start.startsWith(p.getOrDefault("starttimes", ""))) continue;
                    meetings.add(open((JSONObject) o));
                    days.add(start.substring(0, 10));
                }
                JSONObject plan = new JSONObject(true);
                plan.put(key, meetings);
                plan.put("time_list", new ArrayList<>(days));
                return ok(plan);
            case "signs": // the template's rules, the days the user signed, whether today is one of them, the streak and the user's points
                r = open(db.getJSONObject(w[2]));
                JSONArray signList = new JSONArray();
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                r.put("issign", "false");
                for (Object o : (JSONArray) db.computeIfAbsent("signs", k -> new JSONArray())) {
                    if (!matches((JSONObject) o, p, filters, user)) continue;
                    String time = ((JSONObject) o).getString("createtime");
                    JSONObject day = new JSONObject(true);
                    day.put("sign_date", time.substring(0, 10));
                    day.put("sign_time", time);
                    signList.add(day);
                    if (time.startsWith(today)) r.put("issign", "true");
                }
                r.put("signList", signList);
                Calendar day = Calendar.getInstance();
                if (!"true".equals(r.get("issign"))) day.add(Calendar.DATE, -1);
                int series = 0;
                for (; signList.stream().anyMatch(o -> ((JSONObject) o).getString("sign_date").equals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))); day.add(Calendar.DATE, -1)) series++;
                r.put("seriesDay", String.valueOf(series));
                r.put("totalIntegral", String.valueOf(Computed.points(user)));
                return ok(r);
            default:
                return ok("成功");
        }
    }

    /**
     * The operations whose answer is worked out from what is sent and what is kept beyond what the table says: the
     * sent fields are completed before the table's verb runs (an order number, the dates and charges of the slots
     * booked, ...), the table's answer is completed after it, or the answer is made here or by Computed (the user's
     * points, signs, cars, coupons and tickets).
     */
    static Object computed(String path, Map<String, String> p, String token, String host) throws Exception {
        String action = p.get("action");
        String op = action == null || action.equals("noToken") ? p.get("method") : action;
        JSONObject user = token == null ? null : tokens.get(token);
        if (op == null || action == null || (user == null && !action.equals("noToken"))) return answer(path, p, token);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject r, a;
        JSONArray rows;
        switch (op) {
            case "room_price_details": { // each night of the stay at the room type's price, times the rooms
                r = p.containsKey("order_id") ? find(db.getJSONArray("hotelorders"), "order_id", p.get("order_id")) : null;
                if (r != null) for (String f : new String[]{"checkin_time", "checkout_time", "hotel_layout_id", "room_number"}) p.putIfAbsent(f, r.getString(f));
                JSONObject layout = find(db.getJSONObject("hotelinfo").getJSONArray("hotel_layout"), "hotel_layout_id", p.get("hotel_layout_id"));
                if (layout == null || p.get("checkin_time") == null || p.get("checkout_time") == null) return fail("房型不存在");
                double each = layout.getDoubleValue("reference_price");
                int rooms = Integer.parseInt(p.getOrDefault("room_number", "1"));
                java.time.LocalDate in = java.time.LocalDate.parse(p.get("checkin_time").substring(0, 10));
                java.time.LocalDate out = java.time.LocalDate.parse(p.get("checkout_time").substring(0, 10));
                JSONArray nights = new JSONArray();
                for (java.time.LocalDate d = in; d.isBefore(out) || nights.isEmpty(); d = d.plusDays(1)) {
                    JSONObject night = new JSONObject(true);
                    night.put("date", d.toString());
                    night.put("num", rooms);
                    night.put("price", each);
                    nights.add(night);
                }
                a = new JSONObject(true);
                a.put("betweendays", nights.size());
                a.put("total_price", each * rooms * nights.size());
                a.put("data", nights);
                return ok(a);
            }
            case "hotel_order_add": // an order number, the room type's name, and the stay's days as times
                r = find(db.getJSONObject("hotelinfo").getJSONArray("hotel_layout"), "hotel_layout_id", p.get("hotel_layout_id"));
                if (r != null) p.put("hotel_layout", r.getString("hotel_layout"));
                for (String f : new String[]{"checkin_time", "checkout_time"}) if (p.getOrDefault(f, "").length() == 10) p.put(f, p.get(f) + " 00:00:00");
                p.put("order_num", orderNumber());
                break;
            case "applyMeeting": { // the days and slots booked (dayid--slotid,...) and the hardware, their charges and the deposit
                List<String> days = new ArrayList<>(), slots = new ArrayList<>(), names = new ArrayList<>();
                double charge = 0;
                for (String pair : p.getOrDefault("time_slot", "").split(",")) {
                    String[] ds = pair.split("--");
                    JSONObject day = ds.length == 2 ? find(db.getJSONArray("meetdays"), "day_id", ds[0]) : null;
                    JSONObject slot = day == null ? null : find(day.getJSONArray("publishinfo"), "slotid", ds[1]);
                    if (slot == null) continue;
                    days.add(day.getString("publish_day"));
                    slots.add(slot.getString("timeslot"));
                    charge += slot.getDoubleValue("slotcharge");
                }
                for (String id : p.getOrDefault("hardware", "").split(",")) {
                    JSONObject item = find(db.getJSONArray("hardware"), "hardware_id", id);
                    if (item == null) continue;
                    names.add(item.getString("hardwarename"));
                    charge += item.getDoubleValue("hardware_charge");
                }
                r = find(db.getJSONArray("rooms"), "room_id", p.get("room_id"));
                p.put("dateused", String.join(",", days));
                p.put("timeslot", String.join(",", slots));
                p.put("hardwares", String.join(",", names));
                p.put("applycharge", String.valueOf(charge));
                p.put("advance_money", String.valueOf(Math.round(charge * (r == null ? 1 : r.getDoubleValue("deposit_percent")) * 100) / 100.0));
                p.put("applytime", now);
                p.put("ordernumber", orderNumber());
                p.put("ordernum", p.get("ordernumber"));
                break;
            }
            case "thirdApply": // the service booked (service_id, not the provider's merchant_id) is copied; an order number
                if (p.containsKey("service_id")) p.put("id", p.get("service_id"));
                p.put("order_number", orderNumber());
                break;
            case "meetPayment": // the application is named by its order number
                r = find(db.getJSONArray("meetapplies"), "ordernumber", p.get("ordernum"));
                if (r == null) return fail("订单不存在");
                p.put("applylogid", r.getString("applylogid"));
                break;
            case "getMeetingCust": // the user with the phone sent
                if (!p.containsKey("telphone")) break;
                r = find(db.getJSONArray("users"), "telphone", p.get("telphone"));
                if (r == null) return fail("该手机号未注册");
                a = new JSONObject(true);
                a.put("custid", r.getString("custid"));
                a.put("telphone", r.getString("telphone"));
                a.put("label", r.getString("nickname"));
                return ok(a);
            case "getcustMeeting": // tabs: all, not started (0), going on (1), ended (2)
                p.put("meetingstatus", Integer.parseInt(p.getOrDefault("type", "0")) > 0 ? String.valueOf(Integer.parseInt(p.get("type")) - 1) : "");
                break;
            case "custMeeting": { // a meeting number, and the end: the start plus the minutes it lasts
                p.put("meetingid", String.valueOf(100000000 + random.nextInt(900000000)));
                java.time.LocalDateTime start = java.time.LocalDateTime.parse(p.getOrDefault("starttimes", now).replace(' ', 'T'));
                String end = start.plusMinutes(Long.parseLong(p.getOrDefault("durations", "0"))).toString().replace('T', ' ');
                p.put("starttime", p.getOrDefault("starttimes", now));
                p.put("endtimes", end.length() == 16 ? end + ":00" : end);
                p.put("end_time", p.get("endtimes"));
                r = find(db.getJSONArray("users"), "custid", p.get("mcustid")); // the host and the participants, by their nicknames
                p.put("custname", r == null ? "" : r.getString("nickname"));
                p.put("mcustname", p.get("custname"));
                JSONArray names = new JSONArray();
                for (String id : p.getOrDefault("meeting_custid", "").split(","))
                    if ((r = find(db.getJSONArray("users"), "custid", id)) != null) names.add(r.getString("nickname"));
                a = (JSONObject) answer(path, p, token);
                if (a.getBooleanValue("state")) find(db.getJSONArray("meetings"), "meetingid", p.get("meetingid")).put("cust_name", names);
                return a;
            }
            case "addMessage": // the feedback's type name, and when it was sent
                r = find(db.getJSONArray("feedtypes"), "fid", p.get("fid"));
                p.put("typename", r == null ? "" : r.getString("typename"));
                p.put("messagetypename", p.get("typename"));
                p.put("messagetime", now);
                break;
            case "checkApp": { // each application checked goes into the checker's history: 1 passed (同意), 2 rejected
                List<String> phones = Arrays.asList(p.getOrDefault("telphone", "").split(","));
                Object done = answer(path, p, token);
                for (Object o : db.getJSONArray("staffapps")) {
                    JSONObject app = (JSONObject) o;
                    if (!phones.contains(app.getString("telphone"))) continue;
                    Map<String, String> check = new LinkedHashMap<>();
                    check.put("relname", app.getString("nickname"));
                    check.put("telphone", app.getString("telphone"));
                    check.put("img", app.getString("img"));
                    check.put("isactivate", app.getString("isactivate"));
                    check.put("checkstatus", "1".equals(p.get("status")) ? "1" : "2");
                    newRecord((JSONArray) db.computeIfAbsent("staffchecks", k -> new JSONArray()), check, user, null);
                }
                db.getJSONArray("staffapps").removeIf(o -> phones.contains(((JSONObject) o).getString("telphone"))); // no longer awaits a check
                return done;
            }
            case "getSaleOrderList": // a salesperson's viewing orders: assigned (3), taken (5), done (4 returned, 6 seen, 7 not seen)
            case "getHaveOrderList":
            case "getHistoryOrder": {
                List<String> states = Arrays.asList((op.equals("getSaleOrderList") ? "3" : op.equals("getHaveOrderList") ? "5" : "4,6,7").split(","));
                List<Object> all = new ArrayList<>();
                for (Object o : db.getJSONArray("buildapplies"))
                    if (user.getString("custid").equals(((JSONObject) o).getString("saleuserid")) && states.contains(((JSONObject) o).getString("status"))) all.add(open((JSONObject) o));
                a = new JSONObject(true);
                a.put("data_list", page(all, p));
                a.put("countnum", all.size());
                return ok(a);
            }
            case "addAttractAppointment": // the day and half-day booked, and where to come
                p.put("apoint_date", p.getOrDefault("apoint_datetimes", ""));
                p.put("timeBucket", "1".equals(p.get("apoint_period")) ? "上午" : "2".equals(p.get("apoint_period")) ? "下午" : "");
                p.put("location", db.getJSONObject("attractoffice").getString("location"));
                break;
            case "paymentRecord": // the plate's payments (plates are kept upper case) of the last days asked for (type)
                p.put("plateid", p.getOrDefault("plateid", "").toUpperCase());
                p.put("since", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - Long.parseLong(p.getOrDefault("type", "7")) * 86_400_000L)));
                break;
            case "parkRecordList": // the car's records of the last days asked for
                p.put("since", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - Long.parseLong(p.getOrDefault("days", "1")) * 86_400_000L)));
                break;
            case "setCarFree": // the visitor's car is released today in the car park chosen
                r = find(db.getJSONArray("parkings"), "projectid", p.get("projectId"));
                if (r == null) return fail("停车场不存在");
                p.put("plateid", p.remove("plateId"));
                p.put("projectid", p.remove("projectId"));
                p.put("projectname", r.getString("projectname"));
                p.put("freedate", now.substring(0, 10));
                break;
            case "joinTrain": // the applicant, and the training's place
                r = find(db.getJSONArray("trains"), "train_id", p.get("train_id"));
                p.put("apply_custid", user.getString("custid"));
                if (r != null) p.put("traincenter_address", r.getString("address"));
                break;
            case "addRecommendServiceApply": // the visit is on the day chosen, listed under the tab of its type
                if (p.containsKey("appointtime")) p.put("visittime", p.get("appointtime") + (p.get("appointtime").length() == 10 ? " 00:00:00" : ""));
                p.put("type", p.containsKey("applytype") ? "0" : "1"); // 展示中心 sends how the visit is made, 企业自荐 (园区参观) doesn't
                break;
            case "applyForDrawbackInfo": // the refund's result shows the state in words: the hotel order's (the app's parser reads order_status as orderStatus)
            case "meetapplyForDrawbackInfo": { // and the meeting application's, as its list does
                a = (JSONObject) answer(path, p, token);
                r = a.getJSONObject("data");
                if (r != null) {
                    a.put("data", r = open(r));
                    boolean hotel = op.equals("applyForDrawbackInfo");
                    String state = hotel ? String.valueOf(r.remove("order_status")) : r.getString("meetstatus");
                    r.put("orderStatus", (hotel ? Map.of("5", "待退款", "6", "已退款，订单结束", "7", "退款失败") : Map.of("5", "已退款", "8", "退款中", "9", "拒绝退款"))
                            .getOrDefault(state, r.getString("orderStatus")));
                }
                return a;
            }
            case "serviceContentDetail": { // whether the user has collected it
                a = (JSONObject) answer(path, p, token);
                r = a.getJSONObject("data");
                if (r != null) r.put("iscollect", user != null && db.getJSONArray("collections").stream().anyMatch(o -> Objects.equals(((JSONObject) o).get("custid"),
                        user.get("custid")) && p.get("contentid").equals(((JSONObject) o).getString("server_id"))) ? "1" : "NO");
                return a;
            }
            case "getPartynewInfoDetails": // whether the asker liked it
            case "getAttractInfoDetails": {
                a = (JSONObject) answer(path, p, token);
                r = a.getJSONObject("data");
                if (r != null) {
                    a.put("data", open(r));
                    a.getJSONObject("data").put("isthumb_up", liked(r, user) ? "YES" : "NO");
                }
                return a;
            }
            case "addinfoDetailsDiscuz": { // the article's comments go up by the new one, signed by the commenter's nickname
                p.put("username", user.getString("nickname"));
                p.put("from_custid", user.getString("custid"));
                a = (JSONObject) answer(path, p, token);
                int count = 0;
                for (String kind : new String[]{"partynews", "infos"}) {
                    r = find(db.getJSONArray(kind), "ainforid", p.get("ainforid"));
                    if (r != null) r.put("discuznum", count = r.getIntValue("discuznum") + 1);
                }
                JSONObject made = a.getJSONObject("data");
                if (made == null) return a;
                JSONObject comment = new JSONObject(true);
                comment.put("discuzid", made.get("adiscuzid"));
                comment.put("discuznum", count);
                return ok(comment);
            }
            case "addLoansApply": // the applicant is named where the lists read it (applyname, name), and the product applied for is copied
                p.put("applyname", p.get("name"));
                p.put("id", p.get("product_id"));
                break;
            case "addSeeBuildingApply": // a new viewing waits for a salesperson, under an order number
                p.put("ordernumber", orderNumber());
                break;
            case "sendOrders": // dispatched to the salesperson chosen (3, with their name and phone), else taken by the asker (5)
                r = find(db.getJSONArray("salers"), "custid", p.remove("custid"));
                if (r == null) break;
                a = find(db.getJSONArray("buildapplies"), "apply_id", p.get("apply_id"));
                if (a == null) return fail("记录不存在");
                a.put("saleuserid", r.get("custid"));
                a.put("nickname", r.get("nickname"));
                a.put("telphone", r.get("telphone"));
                a.put("status", 3);
                return ok("成功");
            case "addCompanyInfoApply": // the logo and cover are kept where the company's screens read them
                p.put("logopath", p.remove("logoPathImg"));
                p.put("coverpath", p.remove("coverpathImg"));
                break;
            case "getRecommendServiceList": // the released company recommendations
                p.put("is_release", "1");
                break;
            case "companyAddressBook": // the members of the asker's company
            case "checkAppList": // the applications to the asker's company
                p.put("company_id", user.getString("company_id"));
                break;
            case "selectParkAdminList": // the members of the asker's company who hold coupon rights, none ticked
                p.put("company_id", user.getString("company_id"));
                p.put("iscouponauth", "1");
                break;
            case "delAddressBookCust": // the member leaves the company
                p.put("company_id", "");
                p.put("company_name", "");
                break;
            case "getRepastInfoList": { // each restaurant's ratings: their count and average scores
                a = (JSONObject) answer(path, p, token);
                for (Object o : a.getJSONObject("data").getJSONArray("datalist")) {
                    r = (JSONObject) o;
                    List<JSONObject> rated = new ArrayList<>();
                    for (Object e : db.getJSONArray("appraises")) if (r.get("repast_id").toString().equals(((JSONObject) e).getString("repast_id"))) rated.add((JSONObject) e);
                    double total = 0;
                    for (String f : new String[]{"taste_score", "environment_score", "server_score"}) {
                        double mean = rated.stream().mapToDouble(e -> e.getDoubleValue(f)).average().orElse(0);
                        r.put(f, Math.round(mean * 10) / 10.0);
                        total += mean / 3;
                    }
                    r.put("total_score", Math.round(total * 10) / 10.0);
                    r.put("appraise_num", rated.size());
                }
                return a;
            }
            case "reportdata": // the reported wait is what the points' list shows
                if (p.containsKey("plantime")) p.put("planqueuetime", p.get("plantime"));
                break;
            case "getRentalHouseDetail": { // the house with its pictures and files
                a = (JSONObject) answer(path, p, token);
                JSONObject house = a.getJSONObject("data");
                if (house == null) return a;
                for (String[] list : new String[][]{{"imgList", "houseimgs"}, {"accessoryList", "houseaccessories"}}) {
                    rows = new JSONArray();
                    for (Object o : db.getJSONArray(list[1])) if (String.valueOf(((JSONObject) o).get("rental_houseid")).equals(p.get("rental_houseid"))) rows.add(o);
                    house.put(list[0], rows);
                }
                return a;
            }
            case "iscompanyAddressBook": { // the user's own company and role, its members, and the applications to it
                JSONObject company = find(db.getJSONArray("companies"), "company_id", user.getString("company_id"));
                a = new JSONObject(true);
                a.put("company_id", company == null ? "" : company.getString("company_id"));
                a.put("company_name", company == null ? "" : user.getString("company_name"));
                a.put("company_status", company == null ? "3" : company.getString("company_status")); // none: may create one
                a.put("types", user.getString("types"));
                a.put("forbiddenmail", company == null ? "0" : company.getOrDefault("forbiddenmail", "0"));
                a.put("countnum", db.getJSONArray("users").stream().filter(o -> user.getString("company_id").equals(((JSONObject) o).getString("company_id"))).count());
                if (company != null) {
                    JSONObject invite = new JSONObject(true);
                    invite.put("companylogo", company.getString("logopath"));
                    invite.put("title", company.getString("company_name"));
                    invite.put("content", company.getString("company_presentation"));
                    invite.put("link", "http://" + host + "/" + company.getString("qrcodepath"));
                    a.put("inviteInfo", invite);
                }
                List<JSONObject> waiting = Computed.waitingApplications(user);
                if (!waiting.isEmpty()) {
                    JSONObject pending = waiting.get(waiting.size() - 1); // the latest application to the company that no one has checked
                    JSONObject current = new JSONObject(true);
                    current.put("nickname", pending.getString("nickname"));
                    current.put("telphone", pending.getString("telphone"));
                    current.put("createtimes", pending.getString("apply_time"));
                    JSONObject map = new JSONObject(true);
                    map.put("currentmap", current);
                    map.put("applynum", waiting.size());
                    a.put("currentApplyMap", map);
                }
                for (Object o : db.getJSONArray("companyapplies")) { // the user's own company application, while it waits
                    r = (JSONObject) o;
                    if (company != null || !user.getString("custid").equals(r.getString("custid"))) continue;
                    JSONObject mine = new JSONObject(true);
                    mine.put("checkstatus", "1".equals(r.getString("company_status")) ? 0 : 1);
                    mine.put("createtimes", r.getString("createtime"));
                    mine.put("logopath", r.getString("logopath"));
                    mine.put("company_nameX", r.getString("company_name"));
                    a.put("company_status", r.getString("company_status")); // waiting (1) or refused (3)
                    a.put("userapplymap", mine);
                }
                return ok(a);
            }
            case "selectCompanyCustList": // the members of the user's company, each named by its custid (custccid) as setCustCouponAuth reads it
                p.put("company_id", user.getString("company_id"));
                a = (JSONObject) answer(path, p, token);
                for (Object o : a.getJSONObject("data").getJSONArray("userList")) ((JSONObject) o).put("custccid", ((JSONObject) o).get("custid"));
                return a;
            case "getkxurl": { // the pages' addresses on this server
                a = open(db.getJSONObject("kxurl"));
                a.replaceAll((k, v) -> "http://" + host + "/" + v);
                return ok(a);
            }
            case "selectQuestionnaireListFromApp": { // answered ("1") once the user saved answers to it
                a = (JSONObject) answer(path, p, token);
                for (Object o : a.getJSONObject("data").getJSONArray("questionnaireList"))
                    ((JSONObject) o).put("participate", user != null && !Computed.answers(user, ((JSONObject) o).getString("questionnaire_id")).isEmpty() ? "1" : "0");
                return a;
            }
            case "addReplyDiscuz": // a reply under its comment (adiscuzpid) to the comment itself or to one of its replies (discuzid)
                r = find(db.getJSONArray(p.get("adiscuzpid").equals(p.get("discuzid")) ? "discuz" : "replies"), "adiscuzid", p.get("discuzid"));
                if (r == null) return fail("记录不存在");
                p.put("to_discuzid", p.get("discuzid"));
                p.put("discuzid", p.get("adiscuzpid"));
                p.put("to_custid", r.getString("from_custid"));
                p.put("to_username", r.getString("from_username")); // none when it answers the comment
                p.put("from_custid", user.getString("custid"));
                p.put("from_username", user.getString("nickname"));
                p.put("discuz_datetime", now);
                break;
            case "getAttractDiscuzList": { // each comment with its replies
                a = (JSONObject) answer(path, p, token);
                for (Object o : a.getJSONObject("data").getJSONArray("discuzlist")) {
                    JSONArray replies = new JSONArray(db.getJSONArray("replies").stream().filter(x -> String.valueOf(((JSONObject) x).get("discuzid")).equals(((JSONObject) o).getString("adiscuzid")))
                            .<Object>map(x -> { JSONObject reply = open((JSONObject) x); reply.put("is_thumbup", liked((JSONObject) x, user) ? 1 : 0); return reply; }).toList());
                    ((JSONObject) o).put("is_thumbup", liked(find(db.getJSONArray("discuz"), "adiscuzid", ((JSONObject) o).getString("adiscuzid")), user) ? 1 : 0); // the asker's like
                    ((JSONObject) o).put("reply", replies);
                    ((JSONObject) o).put("replynum", replies.size());
                }
                return a;
            }
            default:
                Object worked = Computed.answer(op, p, user);
                if (worked != null) return worked;
        }
        return answer(path, p, token);
    }

    static String orderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", random.nextInt(10000));
    }

    /**
     * The canteen's order and pay terminal (demo/webservice.opi, called by WebServiceClient), answered in its XML:
     * an order gets a number, a payment is handed to the terminal, and its result reads unpaid ("0").
     */
    static String terminal(String action) {
        String data = "";
        if ("orderMenu".equals(action)) {
            data = "<Data orderid=\"" + ++terminalOrders + "\"/>";
        } else if ("payReturn".equals(action)) {
            data = "<Data state=\"0\"/>";
        }
        return "<TransactionResponse><Result>true</Result><Message>" + ("payReturn".equals(action) ? "未支付" : "成功")
                + "</Message>" + data + "</TransactionResponse>";
    }

    /** The user of the login name, else of the phone (用户名/手机号). */
    static JSONObject account(JSONArray users, String name) {
        JSONObject r = find(users, "username", name);
        return r != null ? r : find(users, "telphone", name);
    }

    /** Opens a new session for the user: one token per user, the last login's. */
    static JSONObject login(JSONObject user) {
        tokens.values().remove(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JSONObject answer = open(user);
        answer.put("token", token);
        return answer;
    }

    static boolean liked(JSONObject r, JSONObject user) {
        return user != null && likes.getOrDefault(r, Set.of()).contains(user.get("custid"));
    }

    static void moveTags(JSONArray from, JSONArray to, String ids) {
        if (ids == null) return;
        for (String id : ids.split(",")) {
            JSONObject tag = find(from, "tag_id", id);
            if (tag != null) {
                from.remove(tag);
                to.add(tag);
            }
        }
    }

    /** A record as answered: all but a password. */
    static JSONObject open(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    static boolean codeMatches(Map<String, String> p) {
        String code = codes.get(p.get("username"));
        return code != null && code.equals(p.get("verification_code"));
    }

    /** A list's record: the user's for a mine list, and equal to each filter's sent field that is not empty. */
    static boolean matches(JSONObject r, Map<String, String> p, Map<String, String> filters, JSONObject mine) {
        if (mine != null && !String.valueOf(r.get("custid")).equals(mine.getString("custid"))) return false;
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String v = p.get(f.getValue().replaceAll("[~>]", "")), have = String.valueOf(r.get(f.getKey().replaceAll("[~>]", "")));
            if (v != null && !v.isEmpty() && !(f.getKey().startsWith("~") ? have.contains(v) : f.getKey().startsWith(">") ? have.compareTo(v) >= 0 : v.equals(have))) return false;
        }
        return true;
    }

    /** A kind's id is the first field of its records. */
    static String idField(JSONArray rows) {
        return rows.isEmpty() ? "id" : rows.getJSONObject(0).keySet().iterator().next();
    }

    /** The record named by the kind's id field, else by "id" (or "ids"), else by the first other "...id" field sent. */
    static JSONObject byId(JSONArray rows, Map<String, String> p) {
        String f = idField(rows), v = p.getOrDefault(f, p.getOrDefault("id", p.get("ids")));
        if (v == null) for (String k : p.keySet()) if (k.toLowerCase().endsWith("id") && !k.equals("park_id") && !k.equals("custid")) {
            if (!rows.isEmpty() && rows.getJSONObject(0).containsKey(k)) return find(rows, k, p.get(k)); // e.g. a car by its plateId
            v = p.get(k); break;
        }
        if (v == null && p.containsKey("park_id")) return find(rows, "park_id", p.get("park_id"));
        return find(rows, f, v);
    }

    /** A record's value of a sent field, also under the field's spelling with underscores (companyname: company_name). */
    static String spelled(JSONObject r, String field) {
        for (String k : r.keySet()) if (k.equals(field) || k.replace("_", "").equals(field)) return r.getString(k);
        return null;
    }

    /** The page of the list asked for (pageNum or pageNumber, from 1; pageSize, 10 unless sent). */
    static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int first = Math.max(0, (Integer.parseInt(p.getOrDefault("pageNum", p.getOrDefault("pageNumber", "1"))) - 1) * size);
        return all.subList(Math.min(first, all.size()), Math.min(first + size, all.size()));
    }

    static JSONObject find(JSONArray rows, String field, String value) {
        for (Object o : rows) if (String.valueOf(((JSONObject) o).get(field)).equals(value)) return (JSONObject) o;
        return null;
    }

    /**
     * A new record of the kind: the first record's fields as blanks or the user's, the fields of the record it
     * refers to, then what was sent, the owner and the time.
     */
    static JSONObject newRecord(JSONArray rows, Map<String, String> p, JSONObject user, JSONObject of) {
        String idField = idField(rows);
        JSONObject r = new JSONObject(true);
        if (!rows.isEmpty()) rows.getJSONObject(0).forEach((k, v) ->
                r.put(k, user != null && user.containsKey(k) && !k.equals("password") ? user.get(k) : v instanceof Number ? 0 : v instanceof String ? "" : v instanceof List ? new JSONArray() : null));
        if (of != null) r.putAll(of);
        int id = 0;
        for (Object o : rows) id = Math.max(id, ((JSONObject) o).getIntValue(idField));
        r.put(idField, id + 1);
        copy(p, r, idField);
        if (user != null) r.put("custid", user.get("custid"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        r.put("createtime", now);
        // the record's other times that the request left empty (apply_time, ...) are now too, but a reply's, which waits for the reply
        for (Map.Entry<String, Object> e : r.entrySet()) if (e.getKey().endsWith("time") && !e.getKey().startsWith("reply") && "".equals(e.getValue())) e.setValue(now);
        rows.add(r);
        return r;
    }

    /** Copies the sent fields that belong to a record, all but the one named. */
    static void copy(Map<String, String> p, JSONObject r, String except) {
        p.forEach((k, v) -> { if (!SKIP.contains(k) && !k.equals(except)) r.put(k, v); });
    }

    static Object wrap(String key, JSONObject r) {
        if (key == null) return "成功";
        if (key.equals("-")) return r;
        JSONObject o = new JSONObject(true);
        o.put(key, r);
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("state", true);
        o.put("message", "成功");
        o.put("data", data);
        return o;
    }

    static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("state", false);
        o.put("message", message);
        return o;
    }

    /** Query, form or multipart fields (the fixed query's action/method win), with a JSON "data" field spread out. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        else decode(new String(body, StandardCharsets.UTF_8), p);
        for (String f : new String[]{"data", "update_data"})
            if (p.getOrDefault(f, "").trim().startsWith("{")) JSON.parseObject(p.get(f)).forEach((k, v) -> p.putIfAbsent(k, String.valueOf(v)));
        return p;
    }

    static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.putIfAbsent(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; a file part becomes its upload path. */
    static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4).replaceAll("\r\n$", "");
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            if (name == null) continue;
            String text = file != null ? "upload/" + (Computed.files.size() + 1) + "-" + file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (file != null) Computed.files.put(text, value.getBytes(StandardCharsets.ISO_8859_1));
            if (file != null) p.merge(name, text, (a, b) -> a + "," + b);
            else p.putIfAbsent(name, text);
        }
    }

    static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
