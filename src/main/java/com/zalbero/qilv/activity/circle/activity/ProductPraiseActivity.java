/*
 * Declares an empty class with no members and no superclass.
 */
package com.zalbero.qilv.activity.circle.activity;

public class ProductPraiseActivity{
}
