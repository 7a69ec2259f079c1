/*
 * Part of the park web server's stand-in (see ParkServer.java): the operations whose answer is worked out from the
 * request and the stored records (the home page's rows, the user's points, signs, cars and parking fees, parking
 * coupons and tickets, loan bills), and the files the
 * server serves at the paths it answers (uploads, and the QR pictures it makes with zxing), and the park site's court
 * booking page at its root.
 */
package parkserver;

import static parkserver.ParkServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;

class Computed {
    /** The files served, by their path ("upload/..."). */
    static final Map<String, byte[]> files = new HashMap<>();

    /** The answer of an operation worked out here, or null for the table's verbs. */
    static Object answer(String op, Map<String, String> p, JSONObject user) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject r;
        switch (op) {
            case "updateCustImg": // the uploaded picture is the user's avatar
                user.put("img", p.get("imagesfile"));
                return ok("成功");
            case "addUsernames": // the user's login name changes
                r = account(db.getJSONArray("users"), p.get("username")); // another user's login name or phone is taken
                if (r != null && r != user) return fail("该用户名已存在");
                user.put("username", p.get("username"));
                return ok("成功");
            case "addSignRecord": { // a day's sign-in gives the rules' points, once a day
                for (Object o : rows("signs"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && ((JSONObject) o).getString("createtime").startsWith(today)) return fail("今日已签到");
                JSONObject sign = newRecord(rows("signs"), Map.of(), user, null);
                String points = db.getJSONObject("signrecords").getString("addIntegral");
                addPoints(user, Integer.parseInt(points), "每日签到", sign.getString("createtime"));
                return ok("成功");
            }
            case "getIntegralIndexInfo": { // the banner, the goods and e-cards as they stand, and the user's points
                r = (JSONObject) db.getJSONObject("integralindex").clone();
                JSONArray products = new JSONArray(new ArrayList<>(rows("goods")));
                products.addAll(rows("tickets"));
                r.put("dataList", products);
                if (user != null) r.put("integral", points(user) + "");
                return ok(r);
            }
            case "integralRecordList": { // the user's point records, newest first, of the type asked for
                List<Object> mine = new ArrayList<>();
                for (Object o : db.getJSONObject("integralrecords").getJSONArray("recordList"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid"))
                            && (!p.containsKey("type") || p.get("type").equals(((JSONObject) o).getString("type")))) mine.add(0, o);
                r = new JSONObject(true);
                r.put("totalIntegral", points(user));
                r.put("recordList", page(mine, p));
                return ok(r);
            }
            case "addIntegralOrder": { // an order for a product (goods, else e-cards) at its points
                JSONObject product = find(db.getJSONArray("goods"), "product_id", p.get("productid"));
                if (product == null) product = find(db.getJSONArray("tickets"), "product_id", p.get("productid"));
                if (product == null) return fail("商品不存在");
                r = newRecord(rows("integralorders"), p, user, product);
                r.put("ordernumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.get("orderid"));
                r.put("shouldconsumeintegral", product.getString("integration"));
                r.put("receiveaddress", product.getString("rangeoraddress"));
                r.put("ispaymoney", 0);
                r.put("state", 0);
                return ok(r);
            }
            case "integralOrderPayment": { // paying takes the order's points from the user and one from the stock
                r = find(db.getJSONArray("integralorders"), "orderid", p.get("orderid"));
                if (r == null) return fail("记录不存在");
                if (r.getIntValue("ispaymoney") == 1) return fail("订单已支付");
                JSONObject product = find(rows("goods"), "product_id", r.getString("product_id")), card = find(rows("tickets"), "product_id", r.getString("product_id"));
                String stock = product != null ? "productnum" : "currentstock";
                if (product == null) product = card;
                if (product != null && product.getIntValue(stock) < 1) return fail("库存不足");
                int cost = r.getIntValue("shouldconsumeintegral");
                if (points(user) < cost) return fail("积分不足");
                addPoints(user, -cost, "兑换" + r.getString("productname"), null);
                r.put("ispaymoney", 1);
                r.put("state", 1);
                if (product != null) product.put(stock, product.getIntValue(stock) - 1);
                if (product == card && card != null) { // an e-card goes to the user's cards, unused
                    JSONObject coupon = newRecord(rows("ordercoupons"), Map.of(), user, card);
                    coupon.put("orderid", r.get("orderid"));
                    coupon.put("productid", card.get("product_id"));
                    coupon.put("ordertype", card.get("producttype"));
                    coupon.put("exchangecode", r.get("ordernumber"));
                    r.put("exchangecode", r.get("ordernumber")); // 查看券码 reads it from the order
                    coupon.put("usernum", 1);
                    coupon.put("state", "0");
                }
                return ok("成功");
            }
            case "getBusSignStatus": // today's bus sign of the user, else an unsigned one
                for (Object o : rows("bussigns"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && ((JSONObject) o).getString("sign_time").startsWith(today))
                        return ok(o);
                r = open(user);
                r.put("sign_status", "0");
                return ok(r);
            case "showunpaydues": { // the user's months still to pay
                JSONArray unpaid = new JSONArray();
                for (Object o : rows("dues"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && "0".equals(((JSONObject) o).getString("pay_status"))) unpaid.add(o);
                r = new JSONObject(true);
                r.put("data_list", unpaid);
                return ok(r);
            }
            case "AddCarInfo":
                newRecord(rows("cars"), p, user, null).put("plateid", p.get("plateId"));
                return ok("成功");
            case "setDefaultOrCancelCar": { // the car becomes the user's default, or a default one stops being it
                r = find(rows("cars"), "manage_id", p.get("manage_id"));
                if (r == null) return fail("记录不存在");
                boolean make = r.getIntValue("is_default") == 0;
                for (Object o : rows("cars"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid"))) ((JSONObject) o).put("is_default", 0);
                r.put("is_default", make ? 1 : 0);
                return ok("成功");
            }
            case "getCurrentTag":
                return ok(tags(user));
            case "articleSubsList": { // the articles under the user's subscribed tags
                List<Object> all = new ArrayList<>();
                for (Object o : rows("articles"))
                    if (tags(user).getJSONArray("selected").stream().anyMatch(t -> ((JSONObject) t).getString("tag_id").equals(((JSONObject) o).getString("tag_id")))) all.add(open((JSONObject) o));
                r = new JSONObject(true);
                r.put("articleList", page(all, p));
                return ok(r);
            }
            case "selectRreeReleaseCode": { // a release code for the park, valid until the day ends
                String uuid = UUID.randomUUID().toString().replace("-", "");
                r = new JSONObject(true);
                r.put("failtime", today + " 23:59:59");
                r.put("path", qr("upload/release-" + uuid + ".png", uuid));
                r.put("share_path", r.get("path"));
                r.put("uuid", uuid);
                return ok(r);
            }
            case "createParkingQrCode": { // a ticket of the chosen coupons' time (they are taken from the stock), valid for the hours typed
                JSONArray order = JSON.parseArray(p.get("orderInfo"));
                for (Object o : order) {
                    JSONObject coupon = find(rows("coupons"), "orderid", ((JSONObject) o).getString("orderid"));
                    if (coupon == null || coupon.getIntValue("usernum") < ((JSONObject) o).getIntValue("num")) return fail("停车券不足");
                }
                int minutes = 0;
                for (Object o : order) {
                    JSONObject coupon = find(rows("coupons"), "orderid", ((JSONObject) o).getString("orderid"));
                    use(coupon, ((JSONObject) o).getIntValue("num"));
                    minutes += ((JSONObject) o).getIntValue("num") * (coupon.getIntValue("hours") * 60 + coupon.getIntValue("mins"));
                }
                JSONObject first = find(rows("coupons"), "orderid", order.getJSONObject(0).getString("orderid"));
                r = newRecord(rows("parkingtickets"), Map.of(), user, null);
                String code = UUID.randomUUID().toString().replace("-", "");
                r.put("relevanceid", code);
                r.put("projectname", first.getString("projectname"));
                r.put("totaltime", minutes % 60 == 0 ? String.valueOf(minutes / 60) : String.valueOf(minutes / 60.0));
                r.put("orderInfo", order); // the coupons it holds, which a recall puts back
                r.put("receiventime", ""); // until it is claimed
                r.put("qrcodestatus", "0");
                r.put("state", "0");
                r.put("failuretime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + Long.parseLong(p.getOrDefault("hours", "0")) * 3_600_000L)));
                JSONObject answer = new JSONObject(true);
                answer.put("path", qr("upload/ticket-" + code + ".png", "qr-" + code));
                answer.put("xcxpath", answer.get("path"));
                return ok(answer);
            }
            case "getParkTicketsByCode": { // a ticket not yet received nor expired goes to the user
                r = find(rows("parkingtickets"), "relevanceid", p.get("relevanceid"));
                if (r == null || !"0".equals(r.getString("qrcodestatus")) || r.getString("failuretime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0)
                    return fail("此二维码已失效或被领取");
                r.put("qrcodestatus", "2");
                r.put("receivename", user.get("nickname"));
                r.put("receivetelphone", user.get("telphone"));
                r.put("receiventime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                JSONObject coupon = newRecord(rows("usercoupons"), Map.of(), user, null); // the user's own coupon of the ticket's hours
                coupon.put("types", 0);
                long time = Math.round(Double.parseDouble(r.getString("totaltime")) * 60);
                coupon.put("hours", String.valueOf(time / 60));
                coupon.put("mins", String.valueOf(time % 60));
                coupon.put("usernum", 1);
                coupon.put("couponsname", r.getString("projectname"));
                coupon.put("projectname", r.getString("projectname"));
                coupon.put("enddate", r.getString("failuretime").substring(0, 10));
                coupon.put("state", "0");
                return ok(r.getString("qrcodeid"));
            }
            case "selectCompanyCouponList": { // the user's own coupons, then the user's company's to a member who holds the right (权限分配), in the state asked for
                List<Object> all = new ArrayList<>();
                for (Object o : rows("usercoupons")) if (matches((JSONObject) o, p, Map.of("state", "state"), user)) all.add(open((JSONObject) o));
                for (Object o : rows("coupons"))
                    if (matches((JSONObject) o, p, Map.of("state", "state"), null) && companyCouponFor(user, (JSONObject) o)) all.add(open((JSONObject) o));
                r = new JSONObject(true);
                r.put("couponList", page(all, p));
                return ok(r);
            }
            case "getQrCode": { // the code of the user's company, which a scan opens
                String path = "upload/companycode" + user.get("company_id") + ".png";
                r = new JSONObject(true);
                r.put("qrcodepath", qr(path, "{\"company_id\":\"" + user.get("company_id") + "\"}"));
                return ok(r);
            }
            case "letPass": { // the sent plates that are parked (a car's record), each with the coupons in stock that cover its fee
                JSONArray parked = new JSONArray(), failed = new JSONArray();
                Map<Object, Integer> held = new HashMap<>(); // the coupons matched to the cars before
                for (String plate : p.getOrDefault("plates", "").split(",")) {
                    JSONObject car = parkedCar(plate);
                    if (car == null) {
                        failed.add(plate + "未查询到入场记录");
                        continue;
                    }
                    JSONObject in = new JSONObject(true);
                    in.put("plateId", plate);
                    in.put("carinId", car.get("manage_id"));
                    for (String f : new String[]{"projectId", "projectName", "InTime", "Charge", "totalTime"}) in.put(f, car.get(f));
                    double left = car.getDoubleValue("Charge"), rate = rate(car); // each coupon worth its time at the car park's rate
                    int minutes = 0;
                    JSONArray matched = new JSONArray();
                    JSONObject mine = matched(plate);
                    mine.clear();
                    for (Object o : rows("coupons")) {
                        JSONObject c = (JSONObject) o;
                        int stock = c.getIntValue("usernum") - held.getOrDefault(c.get("orderid"), 0);
                        double worth = value(c, rate);
                        if (left <= 0 || c.getIntValue("types") != 1 || stock <= 0 || worth <= 0) continue;
                        int n = c.getIntValue("isproduct") == 1 ? 1 : Math.min(stock, (int) Math.ceil(left / worth));
                        JSONObject m = new JSONObject(true);
                        m.put("orderid", c.get("orderid"));
                        m.put("machnum", n);
                        m.put("machHour", c.get("hours"));
                        m.put("machMin", c.get("mins"));
                        matched.add(m);
                        held.merge(c.get("orderid"), n, Integer::sum);
                        mine.put(c.getString("orderid"), n);
                        left -= n * worth;
                        minutes += n * (c.getIntValue("hours") * 60 + c.getIntValue("mins"));
                    }
                    in.put("ismach", car.getDoubleValue("Charge") <= 0 ? "2" : matched.isEmpty() ? "0" : "1"); // 2: nothing to pay
                    in.put("machTotalHours", minutes / 60);
                    in.put("machTotalMins", minutes % 60);
                    in.put("machCouponLists", matched);
                    parked.add(in);
                }
                r = new JSONObject(true);
                r.put("faillists", failed);
                r.put("parklist", parked);
                return ok(r);
            }
            case "selectCanUserParkListBy": { // the coupons in stock, each with what is left of it beside those matched to the car sent (usernum), none chosen yet, each worth its time at the rate of the car park sent
                JSONArray stock = new JSONArray();
                double rate = rate(find(rows("parkings"), "projectid", p.get("parkid")));
                for (Object o : rows("coupons")) if (((JSONObject) o).getIntValue("usernum") > 0) stock.add(open((JSONObject) o));
                stock.forEach(o -> ((JSONObject) o).put("num", 0));
                JSONObject held = matched(p.getOrDefault("carno", ""));
                stock.forEach(o -> ((JSONObject) o).put("usernum", ((JSONObject) o).getIntValue("usernum") - held.getIntValue(((JSONObject) o).getString("orderid"))));
                if (rate > 0) stock.forEach(o -> ((JSONObject) o).put("price", value((JSONObject) o, rate)));
                r = new JSONObject(true);
                r.put("couponList", stock);
                return ok(r);
            }
            case "recallQRcode": { // an unclaimed ticket is withdrawn: the coupons it holds go back to the stock
                r = find(rows("parkingtickets"), "qrcodeid", p.get("qrcodeid"));
                if (r == null || !"0".equals(r.getString("qrcodestatus"))) return fail("此二维码已失效或被领取");
                for (Object o : JSON.parseArray(Objects.toString(r.get("orderInfo"), "[]"))) {
                    JSONObject coupon = find(rows("coupons"), "orderid", ((JSONObject) o).getString("orderid"));
                    if (coupon == null) continue;
                    coupon.put("usernum", coupon.getIntValue("usernum") + ((JSONObject) o).getIntValue("num"));
                    coupon.put("state", "0");
                }
                return null;
            }
            case "selectSelfCouponsList": { // the user's own coupons and the user's company's (to a member who holds the right) left at the car park asked, each worth its time at the car park's rate
                JSONObject park = find(rows("parkings"), "projectname", p.get("projectname"));
                double rate = rate(park);
                JSONArray own = new JSONArray(), company = new JSONArray();
                for (Object o : rows("usercoupons"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid"))) offer((JSONObject) o, p, rate, own);
                for (Object o : rows("coupons"))
                    if (companyCouponFor(user, (JSONObject) o)) offer((JSONObject) o, p, rate, company);
                r = new JSONObject(true);
                r.put("companyCouponList", company);
                r.put("selfCouponList", own);
                return ok(r);
            }
            case "verficationCoupon": // an e-card redeemed (orderid): its card is used, and a used one is refused
                if (!p.containsKey("orderInfo")) {
                    r = find(rows("ordercoupons"), "orderid", p.get("orderid"));
                    if (r == null) return fail("记录不存在");
                    if (!"0".equals(r.getString("state"))) return fail("该优惠券已使用");
                    r.put("state", "1");
                    return null;
                }
                // a car's coupons chosen by hand: refused beyond the stock, which the deduction (consumCouponLots) uses
                JSONArray picked = JSON.parseArray(p.get("orderInfo"));
                for (Object o : picked) {
                    r = find(rows("coupons"), "orderid", ((JSONObject) o).getString("orderid"));
                    if (r == null || r.getIntValue("usernum") < ((JSONObject) o).getIntValue("num")) return fail("停车券不足");
                }
                r = matched(p.getOrDefault("carNo", "")); // the car's coupons are now those chosen
                r.clear();
                for (Object o : picked) r.put(((JSONObject) o).getString("orderid"), ((JSONObject) o).getIntValue("num"));
                return ok(new JSONObject());
            case "setCustCouponAuth": { // each member of the user's company may use the coupons or not, as the sent custids choose
                List<String> chosen = Arrays.asList(p.getOrDefault("custids", "").split(","));
                for (Object o : rows("users"))
                    if (Objects.equals(((JSONObject) o).get("company_id"), user.get("company_id")))
                        ((JSONObject) o).put("iscouponauth", chosen.contains(((JSONObject) o).getString("custid")) ? "1" : "0");
                return ok("成功");
            }
            case "selectTotalStaticdata": { // the time the company's coupon deductions took off: in all, this month, today
                int[] minutes = new int[3];
                for (JSONObject use : ofCompany("couponuses", user, p)) {
                    int m = use.getIntValue("deducthour") * 60 + use.getIntValue("deductmin");
                    minutes[0] += m;
                    if (use.getString("createtime").startsWith(today.substring(0, 7))) minutes[1] += m;
                    if (use.getString("createtime").startsWith(today)) minutes[2] += m;
                }
                r = new JSONObject(true);
                String[][] names = {{"totalhours", "totalmins"}, {"monthhour", "monthmins"}, {"dayhours", "daymins"}};
                for (int i = 0; i < 3; i++) {
                    r.put(names[i][0], String.valueOf(minutes[i] / 60));
                    r.put(names[i][1], String.valueOf(minutes[i] % 60));
                }
                return ok(r);
            }
            case "selectAppCouponRecordList": { // per member, the cars and time of their deductions; per member, the tickets given out
                String[] days = p.getOrDefault("timeslots", today + "," + today).split(",");
                r = new JSONObject(true);
                r.put("userList", perUser(ofCompany("couponuses", user, p), "custid", "carnum"));
                r.put("issuingList", perUser(given(user, p), "creatorid", "receivenum"));
                r.put("starttime", days[0]);
                r.put("endtime", days[days.length - 1]);
                return ok(r);
            }
            case "selectUserUseRecord": // a member's deductions
                r = new JSONObject(true);
                r.put("paylist", ofCompany("couponuses", user, p));
                return ok(r);
            case "selectIssuingRecord": // a member's tickets given out
                r = new JSONObject(true);
                r.put("fCouponList", given(user, p));
                return ok(r);
            case "consumCouponLots": { // each car's coupons ("orderid-num,...", each worth its time at the car park's rate) are taken from the stock; what they don't cover of its charge is still owed (in fen)
                JSONArray cars = new JSONArray();
                int deducted = 0, owed = 0;
                for (Object o : JSON.parseArray(p.get("jsons"))) {
                    JSONObject car = new JSONObject(true);
                    car.put("carno", ((JSONObject) o).getString("carno"));
                    JSONObject parked = parkedCar(car.getString("carno"));
                    Map<JSONObject, Integer> coupons = coupons(((JSONObject) o).getString("companyCouponIds"), rows("coupons"), "orderid");
                    boolean paid = parked != null && parked.getDoubleValue("Charge") <= 0, enough = coupons != null && !coupons.isEmpty(); // a stay that deductions already cover takes no more coupons
                    int shoulds = enough && parked != null ? (int) Math.round(Math.max(0, parked.getDoubleValue("Charge") - worth(coupons, parked)) * 100) : 0;
                    if (enough && !paid) deduct(coupons, car.getString("carno"), parked, user);
                    car.put("code", enough && !paid ? 0 : 1);
                    car.put("msg", paid ? "无需抵扣" : enough ? "抵扣成功" : "停车券不足");
                    car.put("shoulds", shoulds);
                    owed += shoulds;
                    if (enough && !paid) deducted++;
                    cars.add(car);
                }
                r = new JSONObject(true);
                r.put("carList", cars);
                r.put("deductNum", deducted);
                r.put("shoulds", owed);
                return ok(r);
            }
            case "signInActivity": // the asker's own sign-up to the activity is checked in; one who has none is refused
                for (Object o : rows("activityapplies"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && String.valueOf(((JSONObject) o).get("activity_id")).equals(p.get("activity_id"))) {
                        p.put("id", ((JSONObject) o).getString("id"));
                        return null;
                    }
                return fail("您未报名该活动");
            case "getCustThirdApply": // the pending ones (status 0)
            case "getCustThirdApplyHistory": { // the applications to the provider's own services
                List<Object> all = new ArrayList<>();
                for (Object o : rows("thirdapplies")) {
                    JSONObject service = find(rows("thirdservices"), "id", ((JSONObject) o).getString("service_id"));
                    if (service != null && user.getString("custid").equals(service.getString("createor_id"))
                            && (op.equals("getCustThirdApplyHistory") || ((JSONObject) o).getIntValue("status") == 0)) all.add(open((JSONObject) o));
                }
                r = new JSONObject(true);
                r.put("applylist", page(all, p));
                return ok(r);
            }
            case "messageTypeList": { // each type of message with the user's newest one of the type
                JSONArray types = new JSONArray();
                for (Object o : rows("messagetypes")) {
                    JSONObject type = open((JSONObject) o), newest = new JSONObject();
                    for (Object m : rows("messages"))
                        if (Objects.equals(((JSONObject) m).get("custid"), user.get("custid")) && type.getString("message_type").equals(((JSONObject) m).getString("message_type"))
                                && ((JSONObject) m).getString("createtime").compareTo(newest.getString("createtime") == null ? "" : newest.getString("createtime")) >= 0) newest = (JSONObject) m;
                    JSONObject latest = new JSONObject(true); // its time and words only (its messagecontent would be read as message_content)
                    latest.put("createtime", newest.get("createtime"));
                    latest.put("message_content", newest.get("message_content"));
                    type.put("newMessageMap", latest);
                    types.add(type);
                }
                r = new JSONObject(true);
                r.put("typeList", types);
                return ok(r);
            }
            case "belongCompanyListss": { // the companies the user joined, the one the user is in marked default
                JSONArray mine = new JSONArray();
                List<String> ids = Arrays.asList((user.getString("company_id") + "," + user.getString("companyids")).split(","));
                for (Object o : rows("companies"))
                    if (ids.contains(((JSONObject) o).getString("company_id"))) {
                        r = open((JSONObject) o);
                        r.put("isdefault", r.getString("company_id").equals(user.getString("company_id")) ? "1" : "0");
                        JSONObject admin = find(rows("users"), "custid", r.getString("custid")); // its administrator, the user its record names, as he is named now
                        if (admin != null) r.put("nickname", admin.get("nickname"));
                        mine.add(r);
                    }
                r = new JSONObject(true);
                r.put("companyList", mine);
                return ok(r);
            }
            case "deleteMessageNotice": // the user deletes only the user's own message
                r = find(rows("messages"), "id", p.get("id"));
                return r == null || !Objects.equals(r.get("custid"), user.get("custid")) ? fail("记录不存在") : null;
            case "updateAppPhone": // a login name that is the phone follows it: the old phone no longer signs in
                if (Objects.equals(user.getString("username"), user.getString("telphone"))) user.put("username", p.get("telphone"));
                return null;
            case "quitCompany": // the company the user leaves is no longer one of the user's
                user.put("companyids", String.join(",", Arrays.stream(Objects.toString(user.get("companyids"), "").split(",")).filter(id -> !id.equals(user.getString("company_id"))).toList()));
                return null;
            case "selectParkCouponTypeByCompany": // each coupon's stock is what its order has left
                for (Object t : rows("coupontypes"))
                    for (Object c : ((JSONObject) t).getJSONArray("couponList")) {
                        r = find(rows("coupons"), "orderid", ((JSONObject) c).getString("orderid"));
                        ((JSONObject) c).put("currentstock", r == null ? 0 : r.getIntValue("usernum"));
                    }
                return null;
            case "addTenementService": // the photos sent are the repair's fault pictures, and the building and room picked are named
                if (p.containsKey("imagesfile")) p.put("faultpic", p.remove("imagesfile"));
                for (Object o : rows("tenementinfos"))
                    for (Object q : ((JSONObject) o).getJSONArray("list")) {
                        if (!((JSONObject) q).getString("quartersid").equals(p.get("quartersid"))) continue;
                        p.put("quartersname", ((JSONObject) q).getString("quartersname"));
                        for (Object b : ((JSONObject) q).getJSONArray("loulist"))
                            for (Object room : ((JSONObject) b).getJSONArray("roomList"))
                                if (((JSONObject) room).getString("roomid").equals(p.get("roomid"))) { // the room under its building (A座101)
                                    p.put("buildingid", ((JSONObject) b).getString("buildingid"));
                                    p.put("roomnumber", ((JSONObject) b).getString("buildingadress") + ((JSONObject) room).getString("roomnumber"));
                                }
                    }
                return null;
            case "UserCollecction": { // one request collects the service, or uncollects it when the user has it
                r = null;
                for (Object o : rows("collections"))
                    if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && p.get("server_id").equals(((JSONObject) o).getString("server_id"))) r = (JSONObject) o;
                if (r != null) {
                    rows("collections").remove(r);
                    return ok("成功");
                }
                JSONObject service = find(rows("servicecontents"), "contentid", p.get("server_id"));
                r = newRecord(rows("collections"), p, user, null);
                for (String f : new String[]{"servercontent", "servertypename", "img_path"}) r.put(f, service == null ? "" : service.get(f));
                for (Object o : rows("hotels")) // the hotel that offers the service
                    if (find(((JSONObject) o).getJSONArray("hotelServerTypeList"), "contentid", p.get("server_id")) != null) {
                        r.put("hotel_id", ((JSONObject) o).get("hotel_id"));
                        r.put("hotel_name", ((JSONObject) o).get("hotel_name"));
                        break;
                    }
                r.put("collectiontime", r.get("createtime"));
                return ok("成功");
            }
            case "applyForDrawback": // asked now, for the order's price; it waits for the hotel's check
                r = find(rows("hotelorders"), "order_id", p.get("order_id"));
                p.put("refundtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.put("refundMoney", r == null ? "0" : r.getString("room_total_price"));
                p.put("statusmemo", "退款申请已提交，等待酒店审核");
                return null;
            case "meetingForDrawback": // asked now, for the advance paid, with the reason given; it waits for the park's check
                r = find(rows("meetapplies"), "applylogid", p.get("applylogid"));
                p.put("refundtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.put("refundMoney", r == null ? "0" : r.getString("advance_money"));
                p.put("statusmemo", "退款申请已提交，等待园区审核");
                return null;
            case "addRecommend": // the photos sent (listimg) are the recommendation's pictures (imgpath); an update keeps those not removed (delImgs)
            case "updateRecommend": {
                r = find(rows("recommends"), "recommend_id", p.get("recommend_id"));
                List<String> pictures = new ArrayList<>(), removed = Arrays.asList(p.getOrDefault("delImgs", "").split(","));
                if (r != null) for (String path : r.getString("imgpath").split(",")) if (!path.isEmpty() && !removed.contains(path)) pictures.add(path);
                if (p.containsKey("listimg")) pictures.addAll(Arrays.asList(p.remove("listimg").split(",")));
                p.remove("delImgs");
                p.put("imgpath", String.join(",", pictures));
                return null;
            }
            case "selectUserQuestionnaire": { // the questionnaires the user answered, each in its state
                List<Object> mine = new ArrayList<>();
                for (Object o : rows("questionnaires"))
                    if (!answers(user, ((JSONObject) o).getString("questionnaire_id")).isEmpty()) {
                        r = open((JSONObject) o);
                        r.put("state", r.get("question_state"));
                        mine.add(r);
                    }
                r = new JSONObject(true);
                r.put("data_list", page(mine, p));
                return ok(r);
            }
            case "showQuestionnaireBar": { // each question of the questionnaire: how often each option was chosen, and the user's answers
                String id = p.get("questionnaire_id"), colors[] = {"#2943c5", "#43a047", "#fb8c00", "#e53935", "#8e24aa"};
                JSONArray all = new JSONArray(), own = answers(user, id), questions = new JSONArray();
                for (Object o : rows("answers"))
                    if (id.equals(((JSONObject) o).getString("questionnaire_id"))) all.addAll(JSON.parseArray(((JSONObject) o).getOrDefault("answer", "[]").toString()));
                for (Object o : rows("questions")) {
                    JSONObject q = (JSONObject) o, bar = new JSONObject(true), row = new JSONObject(true);
                    if (!id.equals(q.getString("questionnaire_id"))) continue;
                    List<String> values = new ArrayList<>();
                    for (Object x : own) if (q.getString("problem_id").equals(((JSONObject) x).getString("problem_id"))) values.add(((JSONObject) x).getString("user_answer_val"));
                    JSONArray bars = new JSONArray();
                    for (Object x : Objects.requireNonNullElse(q.getJSONArray("option"), new JSONArray())) {
                        JSONObject option = (JSONObject) x, one = new JSONObject(true);
                        long count = all.stream().filter(y -> q.getString("problem_id").equals(((JSONObject) y).getString("problem_id"))
                                && option.getString("answerval").equals(((JSONObject) y).getString("user_answer_val"))).count();
                        one.put("answerval", option.getString("answerval"));
                        one.put("name", option.getString("answertext"));
                        one.put("answercount", String.valueOf(count));
                        one.put("value", String.valueOf(count));
                        one.put("color", colors[bars.size() % colors.length]);
                        bars.add(one);
                    }
                    bar.put("data", bars);
                    bar.put("user_answer_val", String.join(",", values));
                    for (String f : new String[]{"problem", "problem_id", "questionno"}) row.put(f, q.get(f));
                    row.put("user_value", String.join(",", values));
                    row.put("questionnaireBar", bar);
                    questions.add(row);
                }
                r = new JSONObject(true);
                r.put("data_list", questions);
                return ok(r);
            }
            case "indexData": { // each park's rows from the records of the park (a record of no park is every park's), newest first
                r = JSON.parseObject(db.getJSONObject("home").toJSONString(), Feature.OrderedField);
                JSONArray bulletins = new JSONArray();
                for (Object o : r.getJSONObject("indexData").getJSONArray("infoList")) {
                    JSONObject park = (JSONObject) o;
                    String id = park.getString("park_id");
                    for (String[] list : new String[][]{{"newsListBeans", "news"}, {"activityList", "activities"}, {"meetlist", "rooms"}, {"buildList", "buildings"}, {"trainList", "trains"}})
                        park.put(list[0], ofPark(list[1], id, park.getJSONArray(list[0])));
                    for (Object m : park.getJSONArray("meetlist")) { // a room's charge is its slots'
                        JSONArray slots = find(rows("rooms"), "room_id", ((JSONObject) m).getString("room_id")).getJSONArray("timeslotList");
                        ((JSONObject) m).put("roomcharge", slots == null || slots.isEmpty() ? "" : slots.getJSONObject(0).getString("slot_charge"));
                    }
                    for (Object b : ofPark("bulletins", id, r.getJSONArray("ggList"))) {
                        ((JSONObject) b).put("park_id", id);
                        bulletins.add(b);
                    }
                }
                r.put("ggList", bulletins);
                r.getJSONObject("articleMap").put("articleList", ofPark("articles", null, r.getJSONObject("articleMap").getJSONArray("articleList")));
                return ok(r);
            }
            case "payMoneyInfo": { // the plate's stay in the car park, from its entry to now: each hour begun at the car park's rate
                JSONObject car = parkedCar(p.getOrDefault("plateId", ""));
                return car == null ? fail(p.get("plateId") + "未查询到入场记录") : ok(car);
            }
            case "parkingPayment": { // coupons worth the plate's whole fee (as offered) settle its stay (type 1): taken, deducted from it, listed in its 缴费记录; else the pay SDK's order
                JSONObject parked = parkedCar(p.getOrDefault("plateId", ""));
                Map<JSONObject, Integer> coupons = coupons(p.getOrDefault("companyCouponIds", ""), rows("coupons"), "orderid"), own = coupons(p.getOrDefault("personCouponIds", ""), rows("usercoupons"), "couponid");
                if (parked == null || coupons == null || own == null) return null;
                coupons.putAll(own);
                if (coupons.isEmpty() || worth(coupons, parked) < parked.getDoubleValue("Charge")) return null;
                if (parked.getDoubleValue("Charge") > 0) { // a stay already settled (缴费 sent again) takes no more coupons
                    JSONObject park = find(rows("parkings"), "projectid", parked.getString("projectId"));
                    int minutes = deduct(coupons, parked.getString("plateid"), parked, user);
                    newRecord(rows("payments"), Map.of("plateid", parked.getString("plateid").toUpperCase(), "intime", parked.getString("InTime"), "projectname", park == null ? "" : park.getString("projectname"),
                            "coupon", "停车券" + coupons.values().stream().mapToInt(n -> n).sum() + "张", "minus", String.valueOf(minutes), "result", "支付成功",
                            "companycouponids", p.getOrDefault("companyCouponIds", ""), "personcouponids", p.getOrDefault("personCouponIds", "")), user, null);
                }
                java.time.LocalDateTime in = java.time.LocalDateTime.parse(parked.getString("InTime").replace(' ', 'T')); // each hour begun is paid: the car leaves before its end
                r = new JSONObject(true);
                r.put("type", 1);
                r.put("existtime", "请于" + in.plusHours((java.time.Duration.between(in, java.time.LocalDateTime.now()).toMinutes() + 59) / 60).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "前离场");
                return ok(r);
            }
            case "selectUserElectStatic": { // the asked meter's use each day of the asked days (dates 0 a week, 1 a month, 2 half a year) up to today, from its readings at each day's start (the last one now's)
                JSONObject meter = find(rows("electstatic"), "ammeterNumber", p.get("ammeterNumber"));
                JSONArray readings = meter == null ? new JSONArray() : meter.getJSONArray("readings"), days = new JSONArray();
                double total = 0;
                for (int i = Math.max(0, readings.size() - 1 - new int[]{7, 30, 182}[Integer.parseInt(p.getOrDefault("dates", "0"))]); i < readings.size() - 1; i++) {
                    JSONObject day = new JSONObject(true);
                    double use = Math.round((readings.getDoubleValue(i + 1) - readings.getDoubleValue(i)) * 10) / 10.0;
                    day.put("consumepower", use);
                    day.put("date", java.time.LocalDate.now().minusDays(readings.size() - 2 - i).toString());
                    day.put("startEnergy", readings.getString(i));
                    days.add(day);
                    total += use;
                }
                r = new JSONObject(true);
                r.put("totalelct", String.valueOf(Math.round(total * 10) / 10.0));
                r.put("staticlist", days);
                return ok(r);
            }
            case "loansIndex": { // the products, and the user's loan: its amount, its product's rate, and the bill it owes next
                r = new JSONObject(true);
                JSONObject due = null;
                for (Object o : user == null ? new JSONArray() : bills(user)) if (due == null && "0".equals(((JSONObject) o).getString("status"))) due = (JSONObject) o;
                if (due != null) {
                    JSONObject loan = new JSONObject(true);
                    for (String f : new String[]{"loansid", "checkstatus", "loans_money", "borrow_rate", "repay_date"}) loan.put(f, due.get(f));
                    loan.put("repayDay", due.get("repay_date"));
                    loan.put("shouldMoney", due.getDoubleValue("totalMoney"));
                    r.put("loanMap", loan);
                }
                r.put("productList", rows("loanproducts"));
                return ok(r);
            }
            case "monthBillList": { // the user's bills, and the one owed next
                r = new JSONObject(true);
                JSONArray bills = bills(user);
                for (Object o : bills) if (!r.containsKey("currentBill") && "0".equals(((JSONObject) o).getString("status"))) r.put("currentBill", open((JSONObject) o));
                r.put("refundPlanList", bills);
                return ok(r);
            }
            case "selectAllOrderNumList": // the staff verifications waiting in the user's company for those who review staff (员工审核: types 4 and 13), and whether one of the user's appeals has a reply
                r = new JSONObject(true);
                r.put("num", List.of("4", "13").contains(user.getString("types")) ? waitingApplications(user).size() : 0);
                r.put("isshow", rows("feedbacks").stream().anyMatch(o -> String.valueOf(((JSONObject) o).get("custid")).equals(user.getString("custid"))
                        && !Objects.toString(((JSONObject) o).get("replycontent"), "").isEmpty()) ? 1 : 0);
                return ok(r);
            case "serviceDemandList": // released needs only
                p.put("is_release", "1");
                return null;
            case "serviceDemandDetail": { // the record with its type's name, and its kind as the detail reads it (0 服务, 1 需求; the list's tabs send 0 for needs, 1 for services)
                r = find(rows("demands"), "id", p.get("id"));
                if (r == null) return fail("记录不存在");
                r = open(r);
                r.put("type_name", r.get("type"));
                r.put("type", "1".equals(r.getString("kind")) ? 0 : 1);
                return ok(r);
            }
            default:
                return null;
        }
    }

    /** The kind's records of the park (those of no park are every park's; park null: all), newest first, each with the fields of the seed's row (shape). */
    static JSONArray ofPark(String kind, String park, JSONArray shape) {
        JSONArray list = new JSONArray();
        for (Object o : rows(kind)) {
            JSONObject r = (JSONObject) o, row = new JSONObject(true);
            if (park != null && r.get("park_id") != null && !park.equals(r.getString("park_id"))) continue;
            for (String k : shape.getJSONObject(0).keySet()) row.put(k, r.get(k));
            list.add(0, row);
        }
        return list;
    }

    /**
     * The bills of the user's loan (the latest application with a repayment plan): each plan's money is the month's
     * interest on what is still owed (the product's month_rate %) and the capital repaid; a bill whose day has passed
     * is settled (status 2), the others are due (0).
     */
    static JSONArray bills(JSONObject user) {
        JSONObject loan = null;
        for (Object o : rows("loanapplies"))
            if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && find(rows("refundplans"), "loansid", ((JSONObject) o).getString("loansid")) != null) loan = (JSONObject) o;
        JSONArray bills = new JSONArray();
        if (loan == null) return bills;
        JSONObject product = find(rows("loanproducts"), "id", loan.getString("product_id"));
        double owed = loan.getDoubleValue("loans_money") * 10000, rate = product == null ? 0 : product.getDoubleValue("month_rate") / 100;
        String today = java.time.LocalDate.now().toString();
        java.time.LocalDate from = null; // a period runs from the day after the last repayment (the first: a month)
        for (Object o : rows("refundplans")) {
            JSONObject plan = (JSONObject) o, bill = new JSONObject(true);
            if (!plan.getString("loansid").equals(loan.getString("loansid"))) continue;
            java.time.LocalDate day = java.time.LocalDate.parse(plan.getString("refundtime").substring(0, 10));
            double interest = Math.round(owed * rate * 100) / 100.0, capital = plan.getDoubleValue("refundmoney") - interest;
            owed -= capital;
            bill.put("refundid", plan.get("refundid"));
            bill.put("rowid", plan.get("num"));
            bill.put("month", String.valueOf(day.getMonthValue()));
            bill.put("interest_period", (from == null ? day.minusMonths(1) : from).plusDays(1).toString().replace('-', '.') + "-" + day.toString().replace('-', '.'));
            from = day;
            bill.put("repay_date", day.toString());
            bill.put("repayDays", day.toString().replace('-', '.'));
            bill.put("totalMoney", String.format("%.2f", plan.getDoubleValue("refundmoney")));
            bill.put("should_capital", String.format("%.2f", capital));
            bill.put("should_interest", String.format("%.2f", interest));
            bill.put("status", day.toString().compareTo(today) < 0 ? "2" : "0");
            for (String f : new String[]{"contract_number", "loansid", "checkstatus", "loans_money"}) bill.put(f, loan.get(f));
            bill.put("borrow_rate", product == null ? "" : product.get("month_rate"));
            bills.add(bill);
        }
        return bills;
    }

    /**
     * The park site's court booking page, at its root (球场预定 opens it): the courts' slots on the day asked for,
     * each booked or with a link that books it.
     */
    static String courts(Map<String, String> p) {
        String day = p.getOrDefault("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date())), said = "";
        if (p.containsKey("slot") && find(rows("courts"), "court_id", p.get("court_id")) != null) {
            boolean taken = booked(p.get("court_id"), day, p.get("slot"));
            if (!taken) newRecord(rows("courtbookings"), p, null, null);
            said = taken ? "该时段已被预定" : "预定成功";
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>球场预定</title></head><body><h3>球场预定</h3><p>" + said
                + "</p><form><input type=\"date\" name=\"day\" value=\"" + day + "\"><button>查询</button></form>");
        for (Object o : rows("courts")) {
            JSONObject court = (JSONObject) o;
            page.append("<h4>").append(court.getString("court_name")).append("</h4>");
            for (String slot : court.getString("slots").split(","))
                page.append("<p>").append(slot).append(booked(court.getString("court_id"), day, slot) ? " 已预定"
                        : " <a href=\"?court_id=" + court.getString("court_id") + "&day=" + day + "&slot=" + slot + "\">预定</a>").append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    static boolean booked(String court, String day, String slot) {
        return rows("courtbookings").stream().anyMatch(o -> ((JSONObject) o).getString("court_id").equals(court)
                && ((JSONObject) o).getString("day").equals(day) && ((JSONObject) o).getString("slot").equals(slot));
    }

    /**
     * The plate's record in the car park (a car only bound to a user has no entry, InTime), with its stay from its entry
     * to now (totalTime) and its fee (Charge): each hour begun at the car park's rate (rulepay), less the coupons deducted
     * from this stay (批量消券).
     */
    static JSONObject parkedCar(String plate) {
        JSONObject car = null;
        for (Object o : rows("cars"))
            if (plate.equalsIgnoreCase(((JSONObject) o).getString("plateid")) && !"".equals(((JSONObject) o).getString("InTime"))) car = (JSONObject) o;
        if (car == null || car.getString("InTime") == null) return null;
        JSONObject park = find(rows("parkings"), "projectid", car.getString("projectId"));
        long minutes = Math.max(0, java.time.Duration.between(java.time.LocalDateTime.parse(car.getString("InTime").replace(' ', 'T')), java.time.LocalDateTime.now()).toMinutes());
        double deducted = 0, rate = rate(park);
        for (Object o : rows("couponuses")) // the deductions' time, at the rate, from the stay that began at its entry
            if (plate.equalsIgnoreCase(((JSONObject) o).getString("plateid")) && car.getString("InTime").equals(((JSONObject) o).getString("starttime")))
                deducted += (((JSONObject) o).getIntValue("deducthour") * 60 + ((JSONObject) o).getIntValue("deductmin")) * rate / 60;
        car = open(car);
        car.put("totalTime", minutes / 60 + "小时" + minutes % 60 + "分钟");
        car.put("Charge", Math.max(0, Math.ceil(minutes / 60.0) * rate - deducted));
        if (park != null) car.put("rulepay", park.get("rulepay"));
        return car;
    }

    /** The coupons matched to the plate (批量消券), by their order: as letPass matched them, then as chosen by hand. */
    static JSONObject matched(String plate) {
        JSONObject all = (JSONObject) db.computeIfAbsent("carmatches", k -> new JSONObject());
        return (JSONObject) all.computeIfAbsent(plate, k -> new JSONObject());
    }

    /** The user's own subscriptions, at first a copy of the seed's. */
    static JSONObject tags(JSONObject user) {
        JSONObject all = (JSONObject) db.computeIfAbsent("usertags", k -> new JSONObject());
        return (JSONObject) all.computeIfAbsent(user.getString("custid"), k -> JSON.parseObject(db.getString("currenttag")));
    }

    /** Whether a listed record fits what the request asks beyond the table's filters. */
    static boolean fits(String op, JSONObject r, Map<String, String> p) {
        if (op.equals("meetingInfoList")) { // a room that holds the attendees (num), open on a day of the dates (userdate "from,to")
            String[] days = p.getOrDefault("userdate", "").split(",");
            return r.getIntValue("room_num") >= Integer.parseInt("0" + p.getOrDefault("num", "").trim()) && (days.length < 2
                    || rows("meetdays").stream().map(d -> (JSONObject) d).anyMatch(d -> String.valueOf(r.get("room_id")).equals(d.getString("room_id"))
                    && d.getString("publish_day").compareTo(days[0]) >= 0 && d.getString("publish_day").compareTo(days[1]) <= 0));
        }
        if (op.equals("getMyThirdApply")) return r.getIntValue("status") != 3; // a cancelled booking leaves the list, as the app's cancel removes its row
        return true;
    }

    /** The user's answers ({problem_id, user_answer_val}) to the questionnaire, as the user last sent them. */
    static JSONArray answers(JSONObject user, String questionnaire) {
        JSONArray latest = new JSONArray();
        for (Object o : rows("answers"))
            if (Objects.equals(((JSONObject) o).get("custid"), user.get("custid")) && questionnaire.equals(((JSONObject) o).getString("questionnaire_id")))
                latest = JSON.parseArray(((JSONObject) o).getOrDefault("answer", "[]").toString());
        return latest;
    }

    /** The staff applications to the user's company that no one has checked yet (员工审核's waiting ones), in the order they came. */
    static List<JSONObject> waitingApplications(JSONObject user) {
        List<JSONObject> waiting = new ArrayList<>();
        for (Object o : rows("staffapps"))
            if (!((JSONObject) o).containsKey("status") && Objects.equals(((JSONObject) o).getString("company_id"), user.getString("company_id"))) waiting.add((JSONObject) o);
        return waiting;
    }

    /**
     * The kind's records of the user's company's members: of the members sent (couponers, else custid), of the plate
     * sent, and made in the days sent (timeslots "from,to").
     */
    static List<JSONObject> ofCompany(String kind, JSONObject user, Map<String, String> p) {
        String[] days = p.getOrDefault("timeslots", "0000-00-00,9999-99-99").split(",");
        String members = p.getOrDefault("couponers", p.get("custid"));
        List<JSONObject> all = new ArrayList<>();
        for (Object o : rows(kind)) {
            JSONObject r = (JSONObject) o, owner = find(rows("users"), "custid", r.getString("custid"));
            String day = r.getString("createtime").substring(0, 10);
            if (owner != null && Objects.equals(owner.get("company_id"), user.get("company_id"))
                    && (members == null || Arrays.asList(members.split(",")).contains(r.getString("custid")))
                    && (!p.containsKey("plateId") || !r.containsKey("plateid") || p.get("plateId").equalsIgnoreCase(r.getString("plateid")))
                    && day.compareTo(days[0]) >= 0 && day.compareTo(days[days.length - 1]) <= 0) all.add(r);
        }
        return all;
    }

    /** The tickets of the user's company given out (as ofCompany sends them), less the withdrawn ones (qrcodestatus 1). */
    static List<JSONObject> given(JSONObject user, Map<String, String> p) {
        List<JSONObject> given = ofCompany("parkingtickets", user, p);
        given.removeIf(t -> "1".equals(t.getString("qrcodestatus")));
        return given;
    }

    /** The records by their member: name, phone, how many (countField), and their time (deducthour/deductmin, or totaltime in hours). */
    static JSONArray perUser(List<JSONObject> records, String idField, String countField) {
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject r : records) {
            JSONObject row = byUser.computeIfAbsent(r.getString("custid"), id -> new JSONObject(true));
            JSONObject who = find(rows("users"), "custid", r.getString("custid"));
            row.put(idField, r.get("custid"));
            row.put("nickname", who.get("nickname"));
            row.put("telphone", who.get("telphone"));
            row.put(countField, row.getIntValue(countField) + 1);
            row.put("totaltime", row.getIntValue("totaltime") + r.getIntValue("totaltime"));
            int m = row.getIntValue("deducthour") * 60 + row.getIntValue("deductmin") + r.getIntValue("deducthour") * 60 + r.getIntValue("deductmin");
            row.put("deducthour", m / 60);
            row.put("deductmin", m % 60);
        }
        return new JSONArray(new ArrayList<>(byUser.values()));
    }

    static JSONArray rows(String kind) {
        return (JSONArray) db.computeIfAbsent(kind, k -> new JSONArray());
    }

    static int points(JSONObject user) {
        String p = user.getString("integral");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    /** Changes the user's points, and keeps a record of it (type 1 income, 2 expense). */
    static void addPoints(JSONObject user, int points, String remark, String time) {
        user.put("integral", String.valueOf(points(user) + points));
        JSONArray records = db.getJSONObject("integralrecords").getJSONArray("recordList");
        JSONObject r = new JSONObject(true);
        r.put("id", records.size() + 1);
        r.put("custid", user.get("custid"));
        if (time == null) time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        r.put("createtime", time);
        r.put("add_date", time.substring(0, 10));
        r.put("remark", remark);
        r.put("rule_name", remark);
        r.put("score", String.valueOf(Math.abs(points)));
        r.put("type", points >= 0 ? 1 : 2);
        records.add(r);
    }

    /** A coupon with some left at the car park asked, as offered: its stock and its value (its time at the rate). */
    static void offer(JSONObject c, Map<String, String> p, double rate, JSONArray to) {
        if (c.getIntValue("usernum") <= 0 || !Objects.equals(c.getString("projectname"), p.get("projectname"))) return;
        JSONObject row = new JSONObject(true);
        for (String f : new String[]{"couponid", "orderid", "couponsname", "projectname", "hours", "mins", "startdate", "enddate"}) row.put(f, c.getString(f));
        row.put("moneyvalue", value(c, rate));
        row.put("stocknum", c.getIntValue("usernum"));
        row.put("num", 0);
        to.add(row);
    }

    /** Whether the company's coupon is offered to the user: a member of its company who holds the right (权限分配). */
    static boolean companyCouponFor(JSONObject user, JSONObject coupon) {
        return String.valueOf(user.get("company_id")).equals(coupon.getString("company_id")) && "1".equals(user.getString("iscouponauth"));
    }

    /** The car park's rate in yuan an hour (rulepay, 5元/小时), of a car park or of a parked car; 0 for none. */
    static double rate(JSONObject park) {
        return park == null || park.getString("rulepay") == null ? 0 : Double.parseDouble(park.getString("rulepay").replaceAll("[^0-9.].*", ""));
    }

    /** A coupon's value: its time at the rate. */
    static double value(JSONObject c, double rate) {
        return Math.round((c.getIntValue("hours") * 60 + c.getIntValue("mins")) * rate / 60 * 100) / 100.0;
    }

    /** The coupons sent ("id-num,...", by the field's id among the rows) and their numbers; null when one isn't there or its stock is short. */
    static Map<JSONObject, Integer> coupons(String sent, JSONArray rows, String field) {
        Map<JSONObject, Integer> coupons = new IdentityHashMap<>();
        for (String u : sent.split(",")) {
            if (u.isEmpty()) continue;
            JSONObject coupon = find(rows, field, u.split("-")[0]);
            if (coupon == null || coupon.getIntValue("usernum") < coupons.merge(coupon, Integer.parseInt(u.split("-")[1]), Integer::sum)) return null;
        }
        return coupons;
    }

    /** The coupons' value at the parked car's rate: each worth its time at the rate, as offered. */
    static double worth(Map<JSONObject, Integer> coupons, JSONObject parked) {
        double covered = 0;
        for (Map.Entry<JSONObject, Integer> c : coupons.entrySet()) covered += c.getValue() * value(c.getKey(), rate(parked));
        return covered;
    }

    /** Takes the coupons from their stock and records their time as deducted from the car's stay (停车券使用情况 counts it, parkedCar takes it off the fee); answers its minutes. */
    static int deduct(Map<JSONObject, Integer> coupons, String plate, JSONObject parked, JSONObject user) {
        int minutes = 0;
        for (Map.Entry<JSONObject, Integer> c : coupons.entrySet()) {
            use(c.getKey(), c.getValue());
            minutes += c.getValue() * (c.getKey().getIntValue("hours") * 60 + c.getKey().getIntValue("mins"));
        }
        Map<String, String> use = new LinkedHashMap<>(); // the deduction, as 停车券使用情况 counts it
        use.put("plateid", plate);
        use.put("deducthour", String.valueOf(minutes / 60));
        use.put("deductmin", String.valueOf(minutes % 60));
        use.put("starttime", parked == null ? "" : parked.getString("InTime"));
        use.put("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        use.put("parktime", parked == null ? "" : parked.getString("totalTime"));
        newRecord(rows("couponuses"), use, user, null);
        return minutes;
    }

    /** Takes num coupons of an order from its stock; an order with none left is used up (state 1). */
    static void use(JSONObject coupon, int num) {
        coupon.put("usernum", coupon.getIntValue("usernum") - num);
        if (coupon.getIntValue("usernum") == 0) coupon.put("state", "1");
    }

    /** Makes a QR picture of the text and serves it at the path, which it answers. */
    static String qr(String path, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        files.put(path, out.toByteArray());
        return path;
    }
}
