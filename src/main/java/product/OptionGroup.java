/*
 * Describes a delivery option by category and name, and groups a list of options by category for
 * display. groupByCategory keeps the categories in the order they are first seen and keeps the
 * input order within each category.
 */
package product;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One option of a grouped delivery choice (a day or a time slot), filed under its category.
 */
public class OptionGroup {
    private String category;
    private String name;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    /** The options by category, the categories in the order they first appear. */
    public static Map<String, List<OptionGroup>> groupByCategory(List<OptionGroup> options) {
        // Example: options [Mon/a, Tue/b, Mon/c] give {Mon: [a, c], Tue: [b]}. A null category is
        // an ordinary key in a LinkedHashMap, so such options form their own group.
        Map<String, List<OptionGroup>> map = new LinkedHashMap<>();
        for (OptionGroup option : options) {
            List<OptionGroup> list = map.get(option.getCategory());
            if (list == null) {
                list = new ArrayList<>();
                map.put(option.getCategory(), list);
            }
            list.add(option);
        }
        return map;
    }
}
