package fenmevik.cedp.skill_konnect.activities;

import androidx.fragment.app.Fragment;

/**
 * Empty subclass with no members of its own.
 */
public class StudentVerification$Placeholder extends Fragment {}
