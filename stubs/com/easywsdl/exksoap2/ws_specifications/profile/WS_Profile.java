// Stand-in for EasyWSDL exksoap2's WS_Profile (not served by any registry): the per-call profile, only constructed and passed on.
package com.easywsdl.exksoap2.ws_specifications.profile;

public class WS_Profile {
}
