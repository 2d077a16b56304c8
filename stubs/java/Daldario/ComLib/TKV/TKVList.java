/*
 * Stand-in for the key-value list of the maker's communication library, which no registry serves.
 * It holds string pairs in order and packs them as a count, then each key and value, with
 * DataOutputStream; nothing more of the library is here.
 */
package Daldario.ComLib.TKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of string keys and values; a key may stand more than once.
 */
public class TKVList
{
  private final List<String[]> pairs = new ArrayList<String[]>();

  /**
   * An empty list.
   */
  public TKVList()
  {
  }

  /**
   * Appends a pair.
   *
   * @param key the key
   * @param value the value
   */
  public void addString(String key, String value)
  {
    pairs.add(new String[] {key, value});
  }

  /**
   * The first value of a key.
   *
   * @param key the key
   * @return its first value, or null when the key is not in the list
   */
  public String getString(String key)
  {
    for (String[] pair : pairs)
      if (pair[0].equals(key))
        return pair[1];
    return null;
  }

  /**
   * Packs the list into bytes.
   *
   * @return the count of pairs, then each key and value
   * @throws IOException if the stream fails
   */
  public byte[] pack_kv_list() throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(pairs.size());
    for (String[] pair : pairs)
    {
      out.writeUTF(pair[0]);
      out.writeUTF(pair[1]);
    }
    out.flush();
    return bytes.toByteArray();
  }

  /**
   * Unpacks bytes made by pack_kv_list.
   *
   * @param bytes the packed list
   * @return the list
   * @throws IOException if the bytes are not a packed list
   */
  public static TKVList unpack_kv_list(byte[] bytes) throws IOException
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
    TKVList list = new TKVList();
    for (int count = in.readInt(); count > 0; count--)
      list.addString(in.readUTF(), in.readUTF());
    return list;
  }
}
