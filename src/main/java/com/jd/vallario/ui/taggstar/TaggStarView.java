/*
 * Holds only the nested TaggStarVisitType enum, which declares no constants.
 */
package com.jd.vallario.ui.taggstar;

public class TaggStarView {

    public enum TaggStarVisitType {
    }
}
