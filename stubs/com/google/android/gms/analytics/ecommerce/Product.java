// Stand-in for com.google.android.gms.analytics.ecommerce.Product (Google Analytics for Android).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> params = new HashMap<>();

    public Product setId(String id) {
        params.put("id", id);
        return this;
    }

    public Product setName(String name) {
        params.put("nm", name);
        return this;
    }

    public Product setBrand(String brand) {
        params.put("br", brand);
        return this;
    }

    public Product setPrice(double price) {
        params.put("pr", Double.toString(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        params.put("qt", Integer.toString(quantity));
        return this;
    }

    public Map<String, String> build(String prefix) {
        Map<String, String> built = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            built.put(prefix + entry.getKey(), entry.getValue());
        }
        return built;
    }
}
