/*
 * Enum of GRIB parameter names; declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum GribParameter
{
  ugrd,
  vgrd,
  prmsl,
  tcdc,
  apcp,
  tmp,
  htsgw,
  wvdir,
  wvper,
  cape,
  hgt,
  uogrd,
  vogrd,
  wind,
  wdir,
  var180;  
}
