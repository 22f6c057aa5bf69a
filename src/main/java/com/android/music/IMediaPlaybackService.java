package com.android.music;

/** Interface to control music playback. */
public interface IMediaPlaybackService {
	/**
	 * Starts a new playlist interface. A currently running playlist (if any) is stopped.
	 * The new playlist consists of all songs whose id is in the "list" argument, in the
	 * order they're in that array.
	 * @param list An array of song ids.
	 * @param position Specifies which song from the list should be played.
	 */
	void open(long [] list, int position);
	/**
	 * Adds songs with the given ids to the playlist. If a playlist is already running,
	 * the songs get added to the end of the playlist. If no current playlist exists,
	 * a new, empty one is created.
	 */
	void enqueue(long [] list, int action);
	/**
	 * @return The name of the file that's currently being played back.
	 */
	String getPath();
	/**
	 * @return The id of the file that's currently being played back.
	 */
	long getAudioId();
	/**
	 * @return The position of the song currently being played back, within the
	 * playlist associated with this service.
	 */
	int getQueuePosition();
	/**
	 * Sets the position of the current song within the playlist that's associated
	 * with this service.
	 */
	void setQueuePosition(int index);
	/**
	 * @return Whether or not the current song is being played back.
	 */
    boolean isPlaying();
	/**
	 * Returns an array of songs ids. This makes it possible to
	 * get a copy of the complete current playlist.
	 */
	long [] getQueue();
	/**
	 * Moves the item at index1 to index2. This works regardless of the current
	 * shuffle mode.
	 */
	void moveQueueItem(int index1, int index2);
	/**
	 * Returns the audio session ID.
	 */
	int getAudioSessionId();
	/**
	 * Sets the repeat mode
	 * @param repeatmode The repeat mode to use.
	 */
	void setRepeatMode(int repeatmode);
	/**
	 * Returns the repeat mode
	 * @return The current repeat mode.
	 */
	int getRepeatMode();
	/**
	 * Sets the shuffle mode
	 * @param shufflemode The shuffle mode to use.
	 */
	void setShuffleMode(int shufflemode);
	/**
	 * Returns the shuffle mode
	 * @return The current shuffle mode.
	 */
	int getShuffleMode();

	/**
	 * Removes the queue entries from position first through last. The result is the number of
	 * tracks removed.
	 */
	int removeTracks(int first, int last);

	/**
	 * Removes every queue entry whose song id matches id, wherever it sits in the queue. The
	 * result is the number of entries removed.
	 */
	int removeTrack(long id);
	/**
	 * Returns the album name
	 * @return The current album name.
	 */
	String getAlbumName();

	/**
	 * Returns the album id
	 * @return The current album id.
	 */
	long getAlbumId();

	/**
	 * Returns the artist name
	 * @return The current artist name.
	 */
	String getArtistName();

	/**
	 * Returns the artist id
	 * @return The current artist id.
	 */
	long getArtistId();

	/**
	 * Opens the specified file and starts playing it.
	 * @param path The full path of the file to be opened.
	 */
	void openFile(String path);

	/**
	 * Resumes or starts playback.
	 */
	void play();

	/**
	 * Pauses playback (call play() to resume)
	 */
	void pause();

	/**
	 * Starts playing the next track in the list.
	 */
	void next();

	/**
	 * Starts playing the previous track in the list.
	 */
	void prev();
	/**
	 * Stops playback.
	 */
	void stop();
	/**
	 * Seeks to the position.
	 * @param pos position in milliseconds 
	 */
	long seek(long pos);

	/**
	 * Get the position in milliseconds 
	 */
	long position();

	/**
	 * gets the duration of the file (in milliseconds)
	 * @return The duration in milliseconds
	 */
	long duration();

	/**
	 * Gets the name of the current song
	 * @return The name of the current song
	 */
	String getTrackName();
	
	/**
	 * Returns a count tied to media mounting rather than to the current track. Callers compare
	 * readings taken at different times instead of using the value alone.
	 */
	int getMediaMountedCount();
}
