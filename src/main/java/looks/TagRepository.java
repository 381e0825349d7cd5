/*
 * Declares the tagged-look lookup and its callback, which gets the looks plus the overall total,
 * or an int error.
 */
package looks;

import java.util.List;

import session.UserContext;

/**
 * Looks carrying a tag.
 */
public interface TagRepository {
    interface TagCallback {
        void onSuccess(List<InspirationItem> list, int total);

        void onError(int error);
    }

    void getTaggedLooks(UserContext userContext, String tag, boolean refresh, TagCallback callback);
}
