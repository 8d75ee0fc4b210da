/*
 * Declares an empty repository class that has no fields or methods.
 */
package com.brimetro.repository;

public class LoginRepository {
}
