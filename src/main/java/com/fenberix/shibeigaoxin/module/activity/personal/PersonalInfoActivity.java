/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, builds three-level
 * region lists from a bundled asset, then requests the profile from the server. The subscriber's
 * onNext caches each field in SpUtils under its AppConstants key and fills the views. onResume
 * repaints the views from that cache each time the screen returns to the front. Picking a region
 * sends it to the server, and only a successful reply caches and shows it. The three region lists
 * must stay index-aligned, because the picker and its listener address them by the same positions.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import res.R;

import rx.Subscriber;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.fenberix.shibeigaoxin.bean.JsonBean;
import com.fenberix.shibeigaoxin.bean.User;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.AssetReader;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This screen shows the user's profile fields, refreshes them from the server and caches each one
 * in SpUtils under its AppConstants key.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    public TextView nicknameView;
    public TextView usernameView;
    public TextView telView;
    public TextView companyView;
    public TextView postView;
    public TextView qqView;
    public TextView addressView;
    public TextView emailView;
    public CircleImageView avatarView;
    public ImageView iconView;
    /**
     * Full avatar address handed to UploadAvatarActivity. It is set from the server reply in
     * onNext and replaced by the cached avatar in onResume.
     */
    public String headUrl;


    /**
     * Replaced wholesale by loadRegionData. Index i here, in cityList and in areaList all refer to
     * the same province.
     */
    public ArrayList<JsonBean> provinceList = new ArrayList<>();//省级数据集合

    /**
     * cityList.get(i) holds the city names of province i, in the order the asset lists them.
     */
    public ArrayList<ArrayList<String>> cityList = new ArrayList<>();//市级数据集合

    /**
     * areaList.get(i).get(c) holds the area names of city c of province i. It always has at least
     * one entry, an empty string when the city has none.
     */
    public ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();//县级数据集合



    /**
     * Opens a three-column picker over the region lists. The chosen positions index the lists in
     * parallel: options (2,0,3) read provinceList[2], cityList[2][0] and areaList[2][0][3].
     * loadRegionData has to have filled the lists first, which onCreate does.
     */
    private void showCityPicker() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String province= provinceList.get(options1).getPickerViewText();
                String city =  cityList.get(options1).get(options2);
                String area =
                        areaList.get(options1).get(options2).get(options3);

                // Only the request is sent here. The address view and the REGION cache change in
                // uploadRegion's onNext, once the server accepts the region.
                uploadRegion(province,city,area);

            }
        })
                .setTitleText("城市选择")
                .setSubCalSize(17)
                .setTitleSize(17)
                .setContentTextSize(17)
                .build();
        // The three lists are passed in nesting order: provinces, then cities per province, then
        // areas per city.
        pvOptions.setPicker(provinceList,cityList,areaList);//三级选择器
        pvOptions.show();

    }

    /**
     * Requests the profile with an empty parameter map and maps the reply through
     * ActivityResultFunc before it reaches this subscriber. onStart shows the refresh indicator,
     * and the completed, error and success paths each stop it.
     */
    private void loadUserInfo() {
        LinkedHashMap<String, String> parms = new LinkedHashMap<>();
        subscribe(apiClient.getApi(parms).getPersonalInformation(parms)
                .map(new BaseActivity.ActivityResultFunc()),
                new Subscriber<User>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        beginUserLoad();
                    }

                    @Override
                    public void onCompleted() {
                        endUserLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        failUserLoad();
                    }

                    @Override
                    public void onNext(User user) {

                        endUserLoadOk();

                        // Prefixes the server's relative image path with BASE_URL, giving the
                        // address the avatar screen receives.
                        headUrl = AppConstants.BASE_URL + user.getImg();

                        SpUtils.put(AppConstants.KEY_NAME,StringUtils.nullToEmpty(user.getNickname()));
                        // A missing image is cached as an empty string rather than as BASE_URL
                        // alone.
                        SpUtils.put(AppConstants.KEY_AVATAR,StringUtils.isEmpty(user.getImg()) ? "" : AppConstants.BASE_URL+user.getImg());
                        SpUtils.put(AppConstants.KEY_COMPANY_NAME,StringUtils.nullToEmpty(user.getCompany_name()));
                        SpUtils.put(AppConstants.POST_NAME,StringUtils.nullToEmpty(user.getPostname()));
                        SpUtils.put(AppConstants.KEY_PHONE,StringUtils.nullToEmpty(user.getTelphone()));
                        SpUtils.put(AppConstants.QQ,StringUtils.nullToEmpty(user.getQq()));
                        SpUtils.put(AppConstants.EMAIL,StringUtils.nullToEmpty(user.getEmail()));
                        // Unlike the fields above, the username is cached as the server returns
                        // it, without the null-to-empty conversion.
                        SpUtils.put(AppConstants.KEY_USERNAME,user.getUsername());


                        ImageLoader2.load(avatarView,R.drawable.wode_mr,AppConstants.BASE_URL+user.getImg());
                        // A view is overwritten only when its field is non-empty. A blank server
                        // value leaves the text the view already shows, even though its cache
                        // entry has just become empty.
                        if(!StringUtils.isEmpty(user.getNickname())){
                            nicknameView.setText(user.getNickname());
                        }
                        if(!StringUtils.isEmpty(user.getUsername())){
                            usernameView.setText(user.getUsername());

                        }
                        if(!StringUtils.isEmpty(user.getTelphone())){
                            telView.setText(user.getTelphone());

                        }
                        // Company is handled differently: a blank value hides the view with
                        // INVISIBLE, which keeps its space in the layout.
                        if(!StringUtils.isEmpty(user.getCompany_name())){
                            companyView.setText(user.getCompany_name());
                            companyView.setVisibility(View.VISIBLE);
                        }else{
                            companyView.setVisibility(View.INVISIBLE);
                        }
                        if(!StringUtils.isEmpty(user.getPostname())){
                            postView.setText(user.getPostname());

                        }
                        if(!StringUtils.isEmpty(user.getQq())){
                            qqView.setText(user.getQq());

                        }
                        // Joins province, city and area with no separator. Province "A", city "B"
                        // and a null area give "AB".
                        String region = StringUtils.nullToEmpty(user.getProvince())
                        +StringUtils.nullToEmpty(user.getCity())
                       +StringUtils.nullToEmpty(user.getArea());
                        // The joined region is cached even when empty, but the view is updated
                        // only when it is not empty.
                        SpUtils.put(AppConstants.REGION,region);
                       if(!StringUtils.isEmpty(region)){
                            addressView.setText(region);

                        }
                       if(!StringUtils.isEmpty(user.getEmail())){
                            emailView.setText(user.getEmail());

                        }

                    }
                });
    }

    /**
     * These four hooks bracket the profile request. The start hook shows the refresh indicator,
     * and every end path hides it.
     */
    private void beginUserLoad() {
        showRefreshing();
    }
    private void endUserLoad() {
        stopRefreshing();
    }

    private void failUserLoad() {
        stopRefreshing();
    }

    private void endUserLoadOk() {
        stopRefreshing();
    }
    /**
     * Sends a single "data" parameter holding JSON with "update_data" (the three new values) and
     * "key" (the names of the fields being changed). The arguments are final because the anonymous
     * subscriber below reads them in onNext.
     */
    public final void uploadRegion(final String province, final String city, final String area){
        LinkedHashMap<String, String> parms = new LinkedHashMap<>();
        JSONObject jo = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.add("province");
        jsonArray.add("city");
        jsonArray.add("area");
        JSONObject update_data = new JSONObject();
        update_data.put("province",province);
        update_data.put("city",city);
        update_data.put("area",area);
        jo.put("update_data", update_data);
        jo.put("key", jsonArray);
        String data = jo.toString();
        parms.put("data", data);
        System.out.println(data);

        subscribe(apiClient.getApi(parms).updatePersonalInformation(parms)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<String>(PersonalInfoActivity.this,this) {

                    @Override
                    public void onStart() {
                        super.onStart();

                        beginRegionLoad();
                    }

                    @Override
                    public void onCompleted() {
                        endRegionLoad();

                    }

                    // On failure the message is shown as a toast and the indicator stops. The
                    // cached and displayed region keep their old value.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(PersonalInfoActivity.this, e.getMessage());
                        failRegionLoad();
                    }

                    @Override
                    public void onNext(String modify) {
                        super.onNext(modify);
                        // The cache and the view get the same unseparated join that loadUserInfo
                        // builds, so both sources render a region alike.
                        SpUtils.put(AppConstants.REGION,province+city+area);
                        addressView.setText(province+city+area);
                    }
                });
    }

    /**
     * Region-request hooks, matching the profile hooks: start shows the refresh indicator and each
     * end path hides it.
     */
    private void beginRegionLoad() {
        showRefreshing();

    }
    private void endRegionLoad() {
        stopRefreshing();

    }

    private void failRegionLoad() {
        stopRefreshing();

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }
    /**
     * Reads province.json from assets, parses it and flattens each province into a list of city
     * names plus one area list per city. It replaces provinceList but appends to cityList and
     * areaList, so the three lists stay aligned only when it runs once, as onCreate calls it.
     */
    public final void loadRegionData() {
        //获取assets目录下的json文件数据
        String JsonData = new AssetReader().read(this,"province.json");
        ArrayList<JsonBean> jsonBean = parseJsonBeans(JsonData);//用Gson 转成实体
        provinceList = jsonBean;
        //遍历省份
        for (int i=0; i<jsonBean.size();i++){
            ArrayList<String> cityList2 = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> areaList2 = new ArrayList<>();//该省的所有地区列表（第三极）
            //遍历该省份的所有城市
            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList2.add(cityName);//添加城市
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // The single empty entry gives the picker's third column something to show, so
                    // the listener's get(options3) has an element at position 0.
                    cityAreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        cityAreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // One area list is added per city, in the same order as cityList2, which keeps
                // city c paired with its areas.
                areaList2.add(cityAreaList);//添加该省所有地区数据
            }
            cityList.add(cityList2);
            areaList.add(areaList2);
        }


    }

    /**
     * 解析数据
     * @param result 省份JSON数据
     */
    public ArrayList<JsonBean> parseJsonBeans(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        // Each array element is turned back into text and converted by Gson into a JsonBean. Any
        // exception stops the loop and returns the beans gathered so far, an empty list if the
        // text is not a JSON array.
        try {
            org.json.JSONArray data = new org.json.JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return detail;
    }
    /**
     * Looks up the views and sends their clicks to onClick. This must run before loadUserInfo or
     * onResume write to these fields. iconView gets no listener.
     */
    private void bindViews() {
        avatarView = findViewTyped(R.id.head_img, CircleImageView.class);
        nicknameView = findViewTyped(R.id.nickname, TextView.class);
        usernameView = findViewTyped(R.id.username, TextView.class);
        companyView = findViewTyped(R.id.company,TextView.class);
        postView = findViewTyped(R.id.post,TextView.class);
        telView = findViewTyped(R.id.tel,TextView.class);
        qqView = findViewTyped(R.id.qq,TextView.class);
        addressView = findViewTyped(R.id.address,TextView.class);
        emailView = findViewTyped(R.id.email,TextView.class);
        iconView = findViewTyped(R.id.icon,ImageView.class);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        postView.setOnClickListener(this);
        telView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The avatar opens the upload screen with the current headUrl.
        // Nickname, username, QQ and email open EditInfoActivity with a display label and the
        // SpUtils key of that field. Company and phone have their own screens, address opens the
        // picker, and post does nothing.
        if(v.getId()== R.id.head_img){
            Bundle bundle = new Bundle();
           bundle.putString("headurl",headUrl);
            navigateWithBundle(UploadAvatarActivity.class,bundle);
        }else if(v.getId() == R.id.nickname){
            Bundle bundle = new Bundle();
            bundle.putString("label","昵称");
            bundle.putString("key",AppConstants.KEY_NAME);
            navigateWithBundle(EditInfoActivity.class,bundle);
        }else if(v.getId() == R.id.username){
            Bundle bundle = new Bundle();
            bundle.putString("label","用户名");
            bundle.putString("key",AppConstants.KEY_USERNAME);
            navigateWithBundle(EditInfoActivity.class,bundle);
        }else if(v.getId() == R.id.company){
            navigateTo(CompanyCodeActivity.class);
        }else if(v.getId() == R.id.post){
        }else if(v.getId() == R.id.tel){
            navigateTo(ModifyTelActivity.class);
        }else if(v.getId() == R.id.qq){
            Bundle bundle = new Bundle();
            bundle.putString("label","QQ");
            bundle.putString("key",AppConstants.QQ);
            navigateWithBundle(EditInfoActivity.class,bundle);

        }else if(v.getId() == R.id.email){
            Bundle bundle = new Bundle();
            bundle.putString("label","邮箱");
            bundle.putString("key",AppConstants.EMAIL);
            navigateWithBundle(EditInfoActivity.class,bundle);
        }else if(v.getId() == R.id.address) {
            showCityPicker();
        }

    }


    /**
     * Copies the cached value only when the key exists, so a never-cached field keeps its current
     * text. A cached empty string is still written, which blanks the view.
     */
    public final void setTextIfValid(TextView view, String key) {
        if(SpUtils.contains(key)){
            view.setText(SpUtils.getString(key));
        }
    }



    /**
     * Order matters here. The views are bound before anything writes to them, and the region lists
     * are built before a click can open the picker. The profile request is sent last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("个人信息");
        setTitleBarDrawable(R.drawable.top_btn_back);
        bindViews();
        loadRegionData();//添加数据
        loadUserInfo();

    }



    @Override
    public void onResume() {
        super.onResume();
        // headUrl takes the cached avatar, which is an empty string when the server sent no image.
        // Both load branches pass the same arguments.
        if(SpUtils.contains(AppConstants.KEY_AVATAR)) {
            headUrl = SpUtils.getString(AppConstants.KEY_AVATAR);
            if(SpUtils.getString(AppConstants.KEY_AVATAR).startsWith(AppConstants.BASE_URL)){
                ImageLoader2.load(avatarView,R.drawable.wode_mr,SpUtils.getString(AppConstants.KEY_AVATAR));
            }else{
                ImageLoader2.load(avatarView,R.drawable.wode_mr,SpUtils.getString(AppConstants.KEY_AVATAR));
            }

        }

        // Every profile view is refreshed from the cache, including after returning from the
        // screens onClick opens. companyView's visibility is not changed here.
        setTextIfValid(nicknameView,AppConstants.KEY_NAME);
        setTextIfValid(usernameView,AppConstants.KEY_USERNAME);
        setTextIfValid(telView,AppConstants.KEY_PHONE);
        setTextIfValid(companyView,AppConstants.KEY_COMPANY_NAME);
        setTextIfValid(postView,AppConstants.POST_NAME);
        setTextIfValid(qqView,AppConstants.QQ);
        setTextIfValid(addressView,AppConstants.REGION);
        setTextIfValid(emailView,AppConstants.EMAIL);
    }
}
