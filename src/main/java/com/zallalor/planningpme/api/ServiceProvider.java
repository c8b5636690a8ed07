package com.zallalor.planningpme.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zallalor.planningpme.Application;
import com.zallalor.planningpme.R;
import com.zallalor.planningpme.api.gson.DateDeserializer;
import com.zallalor.planningpme.api.gson.DateSerializer;
import com.zallalor.planningpme.api.gson.DoSerializer;
import com.zallalor.planningpme.api.gson.ObjectDataFieldDeserializer;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.internal.ObjectDataField;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: the main service (samples discovery and licensing) at the
 * service_url string resource, and one customer data service per customer URL. All of them share
 * one Gson that reads and writes dates as "/Date(ms)/", writes a Do through DoSerializer and reads
 * DataFields entries through ObjectDataFieldDeserializer.
 */
public class ServiceProvider {
    private static ServiceProvider instance;

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateSerializer())
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .registerTypeAdapter(Do.class, new DoSerializer())
            .registerTypeAdapter(ObjectDataField.class, new ObjectDataFieldDeserializer())
            .create();

    private final OkHttpClient client = new OkHttpClient();

    private PlanningPMEService planningPMEService;

    private final Map<String, PlanningPMECustomerService> planningPMECustomerServices = new HashMap<>();

    private ServiceProvider() {
    }

    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
        }

        return instance;
    }

    public synchronized PlanningPMEService getPlanningPMEService() {
        if (planningPMEService == null) {
            planningPMEService = build(Application.getInstance().getString(R.string.service_url)).create(PlanningPMEService.class);
        }

        return planningPMEService;
    }

    /**
     * @param url customer service URL as stored from the licensing or discovery reply; a missing
     *            trailing '/' is added
     */
    public synchronized PlanningPMECustomerService getPlanningPMECustomerService(String url) {
        if (!url.endsWith("/")) {
            url += "/";
        }

        PlanningPMECustomerService service = planningPMECustomerServices.get(url);
        if (service == null) {
            service = build(url).create(PlanningPMECustomerService.class);
            planningPMECustomerServices.put(url, service);
        }

        return service;
    }

    private Retrofit build(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
