// Stand-in for Arc's MockAudio (stubs/, not shipped): silent audio for headless runs.
package arc.mock;

import arc.Audio;

public class MockAudio extends Audio{
}
