// Stand-in for the bottom navigation library: tap animations.
package com.velsazo.bottomnavigationlibrary.model;

public enum AnimationType { WIGGLE }
