/*
 * Value object that pairs a manufacturer string with a model string, with null-tolerant equality
 * so it can serve as a set element or a map key.
 */
package com.vc.model;

/**
 * A device by manufacturer and model, compared exactly.
 */
public class DeviceModel {

    private final String manufacturer;
    private final String model;

    public DeviceModel(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceModel)) {
            return false;
        }
        DeviceModel other = (DeviceModel) obj;
        return equal(manufacturer, other.manufacturer) && equal(model, other.model);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Computes 31*h(manufacturer)+h(model), with null counting as 0, so equal objects always
        // hash equally; for example, two null fields give 0.
        return 31 * (manufacturer == null ? 0 : manufacturer.hashCode()) + (model == null ? 0 : model.hashCode());
    }
}
