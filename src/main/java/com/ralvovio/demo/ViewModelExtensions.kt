/*
 * Declares ViewModelExtensions as an interface that only extends TypeOperations and adds no
 * members of its own.
 */
package com.ralvovio.demo

interface ViewModelExtensions : TypeOperations
