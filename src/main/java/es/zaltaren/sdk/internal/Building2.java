/*
 * Building subclass that adds an indoor flag, a floor list and a Building3 extras object, all
 * taken from its builder. ExtendedBuildingBuilder extends Building.Builder. Its withX methods
 * forward to the matching base setters and return the extended type, so a chain keeps access to
 * the extra fields. Its overrides of the base setters also forward to super and return this.
 * build() yields a Building2, whose constructor pulls indoorEnabled, floors and extras out through
 * the builder's static getters. defaultBuilding is built from an untouched builder when the class
 * loads.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Building with extra fields for internal use.
 */
public class Building2 extends Building {

    /**
     * Made from an empty builder at class load, so indoorEnabled is false and floors and extras
     * are null.
     */
    public static Building2 defaultBuilding;

    static {
        defaultBuilding = new Building2(new ExtendedBuildingBuilder());
    }

    /**
     * Copied once at construction; setting the builder's flag afterwards does not change this
     * object.
     */
    public boolean indoorEnabled;

    /**
     * Holds the same list reference the builder held, so later changes to that list show here too.
     */
    public List<Floor> floors;

    public Building3 extras;

    /**
     * The extra fields are read through the static getters after super(builder) has filled the
     * base fields.
     */
    public Building2(ExtendedBuildingBuilder builder) {
        super(builder);
        indoorEnabled = ExtendedBuildingBuilder.isIndoorEnabled(builder);
        floors = ExtendedBuildingBuilder.getFloors(builder);
        extras = ExtendedBuildingBuilder.getExtras(builder);
    }

    /**
     * indoorEnabled, floors and extras have no setter methods; callers assign these fields
     * directly before calling build().
     */
    public static class ExtendedBuildingBuilder extends Builder {

        public boolean indoorEnabled;

        /**
         * The withX methods return ExtendedBuildingBuilder, whereas the overrides below are
         * declared to return the base builder types.
         */
        public ExtendedBuildingBuilder withName(String value) {
            super.name(value);
            return this;
        }

        public ExtendedBuildingBuilder withPictureUrl(URL value) {
            super.pictureUrl(value);
            return this;
        }

        public ExtendedBuildingBuilder withThumbnailUrl(URL value) {
            super.pictureThumbUrl(value);
            return this;
        }

        public ExtendedBuildingBuilder withAddress(String value) {
            super.address(value);
            return this;
        }

        public ExtendedBuildingBuilder withDimensions(Dimensions dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        public ExtendedBuildingBuilder withCenter(Coordinate center) {
            super.center(center);
            return this;
        }

        public ExtendedBuildingBuilder withRotation(Angle rotation) {
            super.rotation(rotation);
            return this;
        }

        public ExtendedBuildingBuilder withInfoHtml(String infoHtml) {
            super.infoHtml(infoHtml);
            return this;
        }

        public ExtendedBuildingBuilder withIdentifier(String identifier) {
            super.identifier(identifier);
            return this;
        }

        public ExtendedBuildingBuilder withUserIdentifier(String userIdentifier) {
            super.userIdentifier(userIdentifier);
            return this;
        }

        public ExtendedBuildingBuilder withCustomFields(Map<String, String> customFields) {
            super.customFields(customFields);
            return this;
        }

        public List<Floor> floors;
        public Building3 extras;

        @Override
        public Building.Builder address(String s) {
            super.address(s);
            return this;
        }

        @Override
        public Building build() {
            return new Building2(this);
        }

        @Override
        public Building.Builder center(Coordinate coordinate) {
            super.center(coordinate);
            return this;
        }

        @Override
        public Resource.Builder createdAt(Date date) {
            super.createdAt(date);
            return this;
        }

        @Override
        public Resource.Builder customFields(Map map) {
            super.customFields(map);
            return this;
        }

        @Override
        public Building.Builder dimensions(Dimensions dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        @Override
        public Resource.Builder identifier(String s) {
            super.identifier(s);
            return this;
        }

        @Override
        public Building.Builder infoHtml(String s) {
            super.infoHtml(s);
            return this;
        }

        @Override
        public Building.Builder name(String s) {
            super.name(s);
            return this;
        }

        @Override
        public Building.Builder pictureThumbUrl(URL url) {
            super.pictureThumbUrl(url);
            return this;
        }

        @Override
        public Building.Builder pictureUrl(URL url) {
            super.pictureUrl(url);
            return this;
        }

        @Override
        public Building.Builder rotation(Angle angle) {
            super.rotation(angle);
            return this;
        }

        @Override
        public Resource.Builder updatedAt(Date date) {
            super.updatedAt(date);
            return this;
        }

        @Override
        public Building.Builder userIdentifier(String s) {
            super.userIdentifier(s);
            return this;
        }

        public static boolean isIndoorEnabled(ExtendedBuildingBuilder b) {
            return b.indoorEnabled;
        }

        /**
         * Returns a raw List, which the constructor assigns to List<Floor> without a type check.
         */
        public static List getFloors(ExtendedBuildingBuilder b) {
            return b.floors;
        }

        public static Building3 getExtras(ExtendedBuildingBuilder b) {
            return b.extras;
        }
    }
}
