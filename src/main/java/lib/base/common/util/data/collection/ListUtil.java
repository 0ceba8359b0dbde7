/*
 * Passes the collection straight to CollectionUtils.isEmpty and returns its answer.
 */
package lib.base.common.util.data.collection;

import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
