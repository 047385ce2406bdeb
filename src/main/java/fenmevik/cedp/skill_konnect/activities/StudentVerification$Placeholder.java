package fenmevik.cedp.skill_konnect.activities;

import r3.q_2;

/**
 * Empty subclass with no members of its own.
 */
public class StudentVerification$Placeholder extends q_2 {}
