/*
 * Turns a JSON value into a UserType by matching its numeric code first and, if the value is not a
 * number, its display name. Anything unmatched or unreadable yields UNKNOWN.
 */
package co.taltevio.hide.me.adapters;

import co.taltevio.hide.me.models.UserType;
import co.taltevio.hide.me.utils.LogUtil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class UserTypeAdapter implements JsonDeserializer<UserType> {

    @Override
    public UserType deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        UserType result = UserType.UNKNOWN;
        try {
            // A non-numeric string such as "Plus" makes getAsInt throw NumberFormatException,
            // which sends control to the name match below.
            int id = json.getAsInt();
            for (UserType type : UserType.values()) {
                if (type.getValue() == id) {
                    result = type;
                    break;
                }
            }
        } catch (NumberFormatException nfe) {
            String userType = json.getAsString();
            // Names repeat: "Free" resolves to FREE, not FREE_TRIAL, because values() follows
            // declaration order and the loop stops at the first match.
            for (UserType type : UserType.values()) {
                if (type.getName().equals(userType)) {
                    result = type;
                    break;
                }
            }
        } catch (Exception ex) {
            LogUtil.e("UserType deserialization failed returning UNKNOWN");
        }
        return result;
    }
}
