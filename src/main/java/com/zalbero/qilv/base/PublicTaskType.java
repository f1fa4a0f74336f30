/*
 * An empty interface with no constants or methods, so implementing it adds nothing.
 */
package com.zalbero.qilv.base;

public interface PublicTaskType {
}
