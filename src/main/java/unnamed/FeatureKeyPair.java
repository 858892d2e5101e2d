/*
 * Value object pairing an ApiKey with a Feature in final fields. equals and hashCode are built
 * from the same two fields, so equal pairs hash alike and can serve as map keys or set members.
 * Static accessors read each field, and toString prints both.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.zabr;
import com.google.android.gms.common.internal.Objects;

public final class FeatureKeyPair {
    public final ApiKey key;
    public final Feature feature;

    @Override
    public final boolean equals(@Nullable Object obj) {
        // A non-FeatureKeyPair or a null argument falls through to false.
        if (obj != null && (obj instanceof FeatureKeyPair)) {
            FeatureKeyPair featureKeyPair = (FeatureKeyPair) obj;
            // Both key and feature must match; since the class is final, no subclass can break
            // symmetry.
            if (Objects.equal(this.key, featureKeyPair.key) && Objects.equal(this.feature, featureKeyPair.feature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The zabr argument is never stored, so only key and feature define identity.
     */
    public FeatureKeyPair(ApiKey apiKey, Feature feature, zabr ignored) {
        this.key = apiKey;
        this.feature = feature;
    }

    public static Feature getFeature(FeatureKeyPair featureKeyPair) {
        return featureKeyPair.feature;
    }

    public static ApiKey getKey(FeatureKeyPair featureKeyPair) {
        return featureKeyPair.key;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields equals compares, keeping the equals and hashCode contract.
        return Objects.hashCode(this.key, this.feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }
}
