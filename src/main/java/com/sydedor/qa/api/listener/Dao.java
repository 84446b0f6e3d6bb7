package com.sydedor.qa.api.listener;

/**
 * Tag interface for Dao
 */
public interface Dao {

}
