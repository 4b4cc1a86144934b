/*
 * Copies one service address record into plain fields, converting its coordinate through
 * CoordinateConverter and replacing each absent text value with an empty string, while spaces and
 * pNumber stay null when absent. equals, hashCode and toString all cover the same fourteen fields,
 * and equals and hashCode guard every field against null. Instances reach callers as the public
 * Address type only through wrap, which hands them to the static converter installed by
 * setFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Address;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import mobility.client.urban.service.api.model.AddressData;

public class AddressImpl {

    /**
     * Shared by every instance and by wrap; it stays null until setFactory is called, so
     * setFactory must run before wrap receives a non-null address.
     */
    private static ResultConverter<Address, AddressImpl> factory;

    private final String city;
    private final GeoCoordinate coordinate;
    private final String name;
    private final String country;
    private final String countryCode;
    private final String state;
    private final String postalCode;
    private final String district;
    private final String street;
    private final String houseNumber;
    private final String openingHours;
    /**
     * spaces and pNumber are the two fields that hold null when the source omits them, so callers
     * of getSpaces and getPNumber must handle null as well as a value.
     */
    private final Integer spaces;
    private final String parkingId;
    private final Boolean pNumber;

    protected AddressImpl(AddressData address) {
        // equals and hashCode check the coordinate for null like every other field, so a null
        // result from CoordinateConverter would not break them.
        this.coordinate = CoordinateConverter.toGeoCoordinate(address.coordinate);
        // Each absent text value becomes an empty string, so an address missing a street and one
        // whose street is empty compare equal.
        this.name = address.name.orElse("");
        this.country = address.country.orElse("");
        this.countryCode = address.countryCode.orElse("");
        this.state = address.state.orElse("");
        this.postalCode = address.postalCode.orElse("");
        this.city = address.city.orElse("");
        this.district = address.district.orElse("");
        this.street = address.street.orElse("");
        this.houseNumber = address.houseNumber.orElse("");
        this.openingHours = address.openingHours.orElse("");
        this.spaces = address.spaces.orElse(null);
        this.parkingId = address.parkingId.orElse("");
        this.pNumber = address.pNumber.orElse(null);
    }


    static {
        ClassRegistry.register(Address.class);
    }


    public String getCity() {
        return city;
    }


    public GeoCoordinate getCoordinate() {
        return coordinate;
    }


    public String getCountry() {
        return country;
    }


    public String getCountryCode() {
        return countryCode;
    }


    public String getDistrict() {
        return district;
    }


    public String getHouseNumber() {
        return houseNumber;
    }


    public String getName() {
        return name;
    }

    public String getOpeningHours() {
        return openingHours;
    }


    public String getParkingId() {
        return parkingId;
    }

    public String getPostalCode() {
        return postalCode;
    }


    public Integer getSpaces() {
        return spaces;
    }


    public String getState() {
        return state;
    }


    public String getStreet() {
        return street;
    }


    /**
     * Returns null when the source had no pNumber value, not a default of false.
     */
    public Boolean getPNumber() {
        return pNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof both rejects null and accepts subclass instances, unlike the exact-class test
        // in AccessPointImpl.
        if (!(other instanceof AddressImpl)) {
            return false;
        }

        AddressImpl that = (AddressImpl) other;

        // Check for nulls to make sure that there are no NPEs when calling equals
        if (coordinate != null ? !coordinate.equals(that.coordinate) : that.coordinate != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (country != null ? !country.equals(that.country) : that.country != null) {
            return false;
        }
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) {
            return false;
        }
        if (state != null ? !state.equals(that.state) : that.state != null) {
            return false;
        }
        if (postalCode != null ? !postalCode.equals(that.postalCode) : that.postalCode != null) {
            return false;
        }
        if (city != null ? !city.equals(that.city) : that.city != null) {
            return false;
        }
        if (district != null ? !district.equals(that.district) : that.district != null) {
            return false;
        }
        if (street != null ? !street.equals(that.street) : that.street != null) {
            return false;
        }
        if (houseNumber != null ? !houseNumber.equals(that.houseNumber) : that.houseNumber != null) {
            return false;
        }
        if (openingHours != null ? !openingHours.equals(that.openingHours) : that.openingHours != null) {
            return false;
        }
        if (parkingId != null ? !parkingId.equals(that.parkingId) : that.parkingId != null) {
            return false;
        }
        if (pNumber != null ? !pNumber.equals(that.pNumber) : that.pNumber != null) {
            return false;

        }
        // spaces is compared last; two nulls count as equal, so an address with no spaces value
        // only equals another with none.
        return spaces != null ? spaces.equals(that.spaces) : that.spaces == null;
    }

    @Override
    public int hashCode() {
        // Uses the same field set as equals and folds each one in with factor 31, with a null
        // field contributing 0; for example, if every field were null the result would be 0.
        int result = coordinate != null ? coordinate.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (district != null ? district.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (houseNumber != null ? houseNumber.hashCode() : 0);
        result = 31 * result + (openingHours != null ? openingHours.hashCode() : 0);
        result = 31 * result + (spaces != null ? spaces.hashCode() : 0);
        result = 31 * result + (parkingId != null ? parkingId.hashCode() : 0);
        result = 31 * result + (pNumber != null ? pNumber.hashCode() : 0);
        return result;
    }

    public static void setFactory(ResultConverter<Address, AddressImpl> factory) {
        AddressImpl.factory = factory;
    }

    @Override
    public String toString() {
        // Text fields appear in single quotes but parkingId does not, and pNumber is printed under
        // the label pNr, so readers of logs should not expect the labels to match the field names
        // exactly.
        return "AddressImpl{" +
                "city='" + city + '\'' +
                ", coordinate=" + coordinate +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", state='" + state + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", houseNumber='" + houseNumber + '\'' +
                ", openingHours='" + openingHours + '\'' +
                ", spaces=" + spaces +
                ", parkingId=" + parkingId +
                ", pNr=" + pNumber +
                '}';
    }

    /**
     * Returns null for a null address; otherwise the static converter builds the public Address,
     * which requires setFactory to have run first.
     */
    static Address wrap(AddressImpl address) {
        return address != null ? factory.convert(address) : null;
    }

}
