/*
 * Builds static lookup tables of province, city and district names from the asset file
 * "dynamic.json" for address pickers. The constructor starts a background thread that reads the
 * asset with getJson and parses it with Gson into PCAData. It then walks the three levels into a
 * nested ProvinceInfo/CityInfo/AreaInfo tree plus three flat name lists. initOptionData then turns
 * that tree into AreaInfos nodes and the parallel options lists, indexed first by province and
 * then by city. The whole clear-and-fill runs under a lock on the class, so two delegates created
 * close together fill the shared lists one after the other instead of interleaving.
 */
package com.galleno.zjmall.me;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.entity.address.AreaInfo;
import com.galleno.zjmall.entity.address.AreaInfos;
import com.galleno.zjmall.entity.address.CityInfo;
import com.galleno.zjmall.entity.address.PCAData;
import com.galleno.zjmall.entity.address.ProvinceInfo;
import com.galleno.zjmall.entity.address.SelectAbleInfo;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.utils.ObjectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressDelegate {
    /**
     * Nested tree of the parsed data: each ProvinceInfo holds its CityInfo list, and each CityInfo
     * holds its AreaInfo districts.
     */
    public static List<ProvinceInfo> ProvinceInfoList = new ArrayList<>();
    /**
     * Flat lists across all provinces in file order with no grouping: one entry per province here,
     * one per city in cityLists, one per district in areLists.
     */
    public static List<SelectAbleInfo> provinceList = new ArrayList<>();
    public static List<SelectAbleInfo> cityLists = new ArrayList<>();
    public static List<SelectAbleInfo> areLists = new ArrayList<>();
    /**
     * Province nodes rebuilt by initOptionData; the list is replaced on each run rather than
     * cleared.
     */
    public static List<AreaInfos> options1Items = new ArrayList<>();
    /**
     * options2Items.get(p) holds the city names of province p, in the same order as options1Items.
     */
    public static List<List<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(p).get(c) holds the district names of city c in province p.
     */
    public static List<List<List<String>>> options3Items = new ArrayList<>();


    /**
     * Returns before the lists are filled, because the load runs on its own thread.
     */
    public AddressDelegate() {
        getprovince();
    }

    /**
     * Lines are appended without separators, which JSON parsing tolerates because line breaks are
     * only whitespace between tokens. On an IOException the trace is printed and whatever was read
     * so far is returned, possibly an empty string.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void provincialUrbanArea() {
        HttpParams params = new HttpParams();
        OkgoNet.getInstance().post("", new HoCallback<PCAData>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<PCAData> data) {

            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 获取省的信息
     */
    private void getprovince() {

        // Reading the asset and parsing it run on a new thread instead of the thread that
        // constructs the delegate.
        new Thread(() -> {
            // The lock covers both the clearing and the refilling, so no other run can see
            // half-cleared lists while holding the same lock.
            synchronized (AddressDelegate.class) {
                // The lists are static: a new delegate (a new MainActivity) fills them afresh.
                ProvinceInfoList.clear();
                provinceList.clear();
                cityLists.clear();
                areLists.clear();
                options2Items.clear();
                options3Items.clear();
                // The asset is parsed as one PCAData object whose data array holds provinces; each
                // province's childs are cities, and each city's childs are districts.
                String result = getJson("dynamic.json", ZjmallApplication.getContext());
                PCAData provinceInfo = new Gson().fromJson(result, PCAData.class);
                List<PCAData.DataBean> mdata = provinceInfo.getData();
                // Example: two provinces with 3 and 1 cities give provinceList a size of 2 and
                // cityLists a size of 4, whether or not any of those cities has districts.
                for (int i = 0; i < mdata.size(); i++) {
                    ProvinceInfo provinceInfos = new ProvinceInfo();
                    String provincename = mdata.get(i).getAreaName();
                    provinceInfos.setName(provincename);
                    List<CityInfo> cityInfoList = new ArrayList<>();

                    List<PCAData.DataBean.ChildsBeanX> childsBeanx_List = mdata.get(i).getChilds();
                    SelectAbleInfo tempSelectInfo = new SelectAbleInfo();
                    tempSelectInfo.setName(provincename);
                    provinceList.add(tempSelectInfo);

                    // Cities are only walked when checkList accepts the list; otherwise the
                    // province keeps an empty cityInfoList.
                    if (ObjectUtils.checkList(childsBeanx_List)) {
                        for (int j = 0; j < childsBeanx_List.size(); j++) {
                            CityInfo cityInfo = new CityInfo();

                            String cityname = childsBeanx_List.get(j).getAreaName();
                            cityInfo.setName(cityname);
                            cityInfoList.add(cityInfo);
                            List<PCAData.DataBean.ChildsBeanX.ChildsBean> childsBeanList = childsBeanx_List.get(j).getChilds();
                            List<AreaInfo> mAreaInfoList = new ArrayList<>();

                            SelectAbleInfo tempSelectInfo1 = new SelectAbleInfo();
                            tempSelectInfo1.setName(cityname);
                            cityLists.add(tempSelectInfo1);

                            if (ObjectUtils.checkList(childsBeanList)) {
                                for (int k = 0; k < childsBeanList.size(); k++) {
                                    String areaname = childsBeanList.get(k).getAreaName();
                                    AreaInfo areaInfo = new AreaInfo();
                                    areaInfo.setName(areaname);
                                    mAreaInfoList.add(areaInfo);

                                    SelectAbleInfo tempSelectInfo2 = new SelectAbleInfo();
                                    tempSelectInfo2.setName(areaname);
                                    areLists.add(tempSelectInfo2);

                                }
                                // setChild runs only when the district list passes checkList, so a
                                // city without districts never has its child list set here.
                                cityInfo.setChild(mAreaInfoList);
                            }
                        }
                    }
                    // The city list is attached even when it is empty, so every province entry
                    // carries one.
                    provinceInfos.setCityList(cityInfoList);
                    ProvinceInfoList.add(provinceInfos);
                }
                // Runs inside the lock, so the option lists are built from this run's tree before
                // another run can clear it.
                initOptionData();
            }
        }).start();
    }

    private void initOptionData() {
        if (!ObjectUtils.checkList(ProvinceInfoList)) {
            return;
        }
        // Converts the ProvinceInfo tree into AreaInfos nodes with the same three levels.
        List<AreaInfos> mProvinceInfoList = new ArrayList<>();
        for (ProvinceInfo mInfo : ProvinceInfoList) {
            AreaInfos mProvinceInfo = new AreaInfos();
            mProvinceInfo.areaName = mInfo.getName();
            List<CityInfo> cityInfoList = mInfo.getCityList();
            List<AreaInfos> mCityInfoList = new ArrayList<>();
            if (ObjectUtils.checkList(cityInfoList)) {
                for (CityInfo cityInfo : cityInfoList) {
                    AreaInfos mCityInfo = new AreaInfos();
                    mCityInfo.areaName = cityInfo.getName();
                    mCityInfoList.add(mCityInfo);
                    List<AreaInfo> areaInfos = cityInfo.getChild();
                    List<AreaInfos> mAreaInfoList = new ArrayList<>();
                    if (ObjectUtils.checkList(areaInfos)) {
                        for (AreaInfo areaInfo : areaInfos) {
                            AreaInfos mAreaInfo = new AreaInfos();
                            mAreaInfo.areaName = areaInfo.getName();
                            mAreaInfoList.add(mAreaInfo);
                        }
                    }
                    // Always assigns a list, possibly empty, so each city node has non-null childs
                    // after this line.
                    mCityInfo.childs = mAreaInfoList;
                    // Set only inside the city loop: a province whose city list fails checkList
                    // never gets childs assigned, which sends it to the placeholder branch below.
                    mProvinceInfo.childs = mCityInfoList;
                }
            }
            mProvinceInfoList.add(mProvinceInfo);
        }
        options1Items = mProvinceInfoList;
        // Adds exactly one row to options2Items and one to options3Items for each province,
        // keeping all three lists index-aligned. Example: a province with city A (districts x, y)
        // yields the city row ["A"] and the district row [["x","y"]].
        for (AreaInfos infos : options1Items) {
            List<String> options2Items01 = new ArrayList<String>();
            List<List<String>> options3Items01 = new ArrayList<List<String>>();
            if (infos.childs != null && infos.childs.size() > 0) {
                for (AreaInfos cityInfo : infos.childs) {
                    List<String> dateList = new ArrayList<String>();
                    if (cityInfo.childs != null) {
                        for (AreaInfos mAreaInfo : cityInfo.childs) {
                            dateList.add(mAreaInfo.areaName);
                        }
                    } else {
                        dateList.add("");
                        options3Items01.add(dateList);
                    }
                    options2Items01.add(cityInfo.areaName);
                    options3Items01.add(dateList);
                }
            } else {
                // A province without cities still gets a row with one empty city name and an empty
                // district list, so the indexes stay aligned.
                options2Items01.add("");
                options3Items01.add(new ArrayList<String>());
            }
            options2Items.add(options2Items01);
            options3Items.add(options3Items01);
        }


    }
}
