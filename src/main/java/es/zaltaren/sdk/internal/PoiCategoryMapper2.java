/*
 * Converts database POI category entities into PoiCategory models through one shared converter.
 * For each entity it always copies the identifier, code, name, public flag and custom fields. Icon
 * URLs and base64 icons are set only when non-null, so missing ones keep the builder's defaults.
 * The output has one category per entity, in iteration order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.ArrayList;
import java.util.Collection;

public final class PoiCategoryMapper2 {

    public static final Converter CONVERTER = new Converter();

    public static final class Converter {

        public final Collection<PoiCategory> toPoiCategories(Collection<PoiCategoryEntity> categories){
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categories, "categories");
            // The argument is a Collection, so the initial capacity is simply its size.
            Collection <PoiCategory> poiCategories = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(categories, 10));

            for (PoiCategoryEntity entity : categories) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "<this>");
                // The name is wrapped in an I18nString built from the raw entity name; the casts
                // keep the chain typed as PoiCategory.Builder.
                PoiCategory.Builder b = (PoiCategory.Builder) ((PoiCategory.Builder) new PoiCategory.Builder().identifier(entity.poiCategoryIdentifier)).code(entity.code).name((new I18nString.Builder(entity.name)).build()).isPublic(entity.isPublic).customFields(entity.customFields);
                // URL strings are wrapped in URL objects only when non-null.
                String unselectedIcon = entity.unselectedIconUrl;
                if (unselectedIcon != null) {
                    b.unselectedIcon(new URL(unselectedIcon));
                }

                String selectedIcon = entity.selectedIconUrl;
                if (selectedIcon != null) {
                    b.selectedIcon(new URL(selectedIcon));
                }

                String selectedIconBase64 = entity.selectedIconBase64;
                if (selectedIconBase64 != null) {
                    b.selectedIconBase64(selectedIconBase64);
                }

                String unselectedIconBase64 = entity.unselectedIconBase64;
                if (unselectedIconBase64 != null) {
                    b.unselectedIconBase64(unselectedIconBase64);
                }

                PoiCategory category = b.build();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(category, "b.build()");
                poiCategories.add(category);
            }

            return poiCategories;
        }
    }
}
