/*
 * Empty package-private class with no members or behaviour.
 */
package lib.common.audio;

@SuppressWarnings("UnusedDeclaration")
class EmptyAudioStub {
}
