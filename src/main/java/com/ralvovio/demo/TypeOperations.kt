package com.ralvovio.demo

/** Marker interface that ViewModelExtensions extends; it declares no members. */
interface TypeOperations
